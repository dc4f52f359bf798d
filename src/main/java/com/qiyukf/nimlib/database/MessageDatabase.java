/*
 * Builds and opens the per-account message database. The constructor picks an encrypted or plain
 * provider for the base wrapper and installs a listener. It then works out the file path,
 * assembles named Index entries each loaded with step objects, and hands everything to open. The
 * path helper is static, so the file location can be computed without constructing the database.
 */
package com.qiyukf.nimlib.database;

import android.content.Context;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.database.core.DatabaseListener;
import com.qiyukf.nimlib.database.core.DatabaseWrapper;
import com.qiyukf.nimlib.database.core.Index;
import com.qiyukf.nimlib.database.encrypt.EncryptDatabaseProvider;
import com.qiyukf.nimlib.database.plain.PlainDatabaseProvider;

public final class MessageDatabase extends DatabaseWrapper {
    public MessageDatabase(Context context, String account, String encryptKey, boolean encryption)
            throws InstantiationException, IllegalAccessException {
        // The encryption flag decides both the provider and, through getDatabasePath, the file
        // suffix, so an encrypted and a plain database for the same account live in separate
        // files.
        super(encryption ? new EncryptDatabaseProvider() : new PlainDatabaseProvider());

        // A NullCallback is installed before open runs, so the wrapper already has a listener when
        // the database is opened.
        setListener(new NullCallback());

        String path = getDatabasePath(account, encryption);
        // There is one Index per name, and addColumn chains on the returned Index. Steps are added
        // in the order written, which is not numeric order: msghistory starts with MsgHistoryStep8
        // and ends with MsgHistoryStep1.
        Index[] indexes = new Index[]{new Index("msghistory").addColumn(new MsgHistoryStep8())
                .addColumn(new MsgHistoryStep7()).addColumn(new MsgHistoryStep6()).addColumn(new MsgHistoryStep5())
                .addColumn(new MsgHistoryStep4()).addColumn(new MsgHistoryStep3()).addColumn(new MsgHistoryStep2())
                .addColumn(new MsgHistoryStep41()).addColumn(new MsgHistoryStep40()).addColumn(new MsgHistoryStep39())
                .addColumn(new MsgHistoryStep38()).addColumn(new MsgHistoryStep37()).addColumn(new MsgHistoryStep34())
                .addColumn(new MsgHistoryStep23()).addColumn(new MsgHistoryStep12()).addColumn(new MsgHistoryStep1()),
                new Index("lstmsg").addColumn(new LstMsgStep13()).addColumn(new LstMsgStep11())
                        .addColumn(new LstMsgStep10()).addColumn(new LstMsgStep9()), new Index("system_msg")
                .addColumn(new SystemMsgStep16()).addColumn(new SystemMsgStep15()).addColumn(new SystemMsgStep14()),
                new Index("avchat").addColumn(new AvChatStep17()),
                new Index("message_receipt").addColumn(new MessageReceiptStep18()),
                new Index("send_receipt_record").addColumn(new SendReceiptRecordStep19()),
                new Index("session_read_record").addColumn(new SessionReadRecordStep20()),
                new Index("sender_nick").addColumn(new SenderNickStep21()),
                new Index("revoke_message").addColumn(new RevokeMessageStep22()),
                new Index("team_msg_ack").addColumn(new TeamMsgAckStep25()).addColumn(new TeamMsgAckStep24()),
                new Index("delete_message_record").addColumn(new DeleteMessageRecordStep27())
                        .addColumn(new DeleteMessageRecordStep26()),
                new Index("clear_message_record").addColumn(new ClearMessageRecordStep28()),
                new Index("roam_msg_has_more").addColumn(new RoamMsgHasMoreStep29()),
                new Index("quick_comment").addColumn(new QuickCommentStep30()),
                new Index("collect_info").addColumn(new CollectInfoStep31()),
                new Index("msg_pin").addColumn(new MsgPinStep33()),
                new Index("session_stick_top").addColumn(new SessionStickTopStep32()),
                new Index("contact_pin_time").addColumn(new ContactPinTimeStep35()),
                new Index("session_reliable_table").addColumn(new SessionReliableTableStep36())};
        // The path, key, index list and the constant 31 all go to open; encryptKey is forwarded as
        // given even when encryption is false.
        open(context, path, encryptKey, indexes, 31);
    }

    public static String getDatabasePath(String account, boolean encryption) {
        // Example: with data root R and account "abc", this yields R/abc/msg.db, or
        // R/abc/msg.db.enc when encryption is true; the account is inserted as is as a path
        // segment.
        return String.format("%s/%s%s", NimCore.getDataRootPath() + "/" + account, "msg.db", encryption ? ".enc" : "");
    }

    /**
     * Listener installed by the constructor; its single field starts as null and nothing in this
     * class assigns it.
     */
    public static final class NullCallback implements DatabaseListener {
        private DatabaseListener listener = null;
    }
}
