/*
 * An action that, when clicked, asks the system through the hosting fragment for any openable
 * document with OPEN_DOCUMENT. When the result arrives, it sends the chosen URI as a file message
 * for the current account through MessageService.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.zenlenix.log.LogUtil;
import com.qiyukf.unicorn.api.customization.action.BaseAction;
import com.qiyukf.unicorn.api.msg.MessageService;
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FilePickAction extends BaseAction {
    public static final Companion Companion = new Companion(null);

    public FilePickAction(int i, String str) {
        super(i, str);
        Intrinsics.checkNotNullParameter(str, "titleId");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "data");
        LogUtil.debugWithTag("PickFileAction", "requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + intent);
        Uri data = intent.getData();
        // A result whose intent carries no URI sends nothing.
        if (data != null) {
            MessageService.sendMessage(UnicornMessageBuilder.buildFileMessage(getAccount(), data));
        }
    }

    @Override
    public void onClick() {
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        getFragment().startActivityForResult(intent, makeRequestCode(2));
    }
    
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
