/*
 * Shows the custom end icon on the TextInputLayout and removes its click and long-click listeners,
 * so tapping the icon does nothing.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

/**
 * 默认最终图标功能的委托实现。
 */
public class DefaultEndIconDelegate extends BaseEndIconDelegate {
	public DefaultEndIconDelegate(TextInputLayout layout,int endIconMode) {
		super(layout, endIconMode);
	}

	@Override
	public void setUp() {
		textInputLayout.setEndIconDrawable(customEndIcon);
		textInputLayout.setEndIconOnClickListener(null);
		textInputLayout.setEndIconOnLongClickListener(null);
	}
}
