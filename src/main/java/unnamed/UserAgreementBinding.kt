/*
 * Gives typed access to the user-agreement screen's views under a LinearLayout root. inflate
 * builds the view tree and bind wraps it; every field is looked up once, in declaration order,
 * while the binding is constructed.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/** Views of layout fragment_user_agreement: the language choice, the two text containers and the two buttons. */
class UserAgreementBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    @JvmField val agreementGroup: RadioGroup = rootView.findRequiredView(R.id.agreementGroup)
    @JvmField val cnContainer: View = rootView.findRequiredView(R.id.cnContainer)
    @JvmField val enContainer: View = rootView.findRequiredView(R.id.enContainer)
    @JvmField val userAgreementLabel: TextView = rootView.findRequiredView(R.id.userAgreementLabel)
    @JvmField val userAgreementText: TextView = rootView.findRequiredView(R.id.userAgreementText)
    @JvmField val privacyPolicyLabel: TextView = rootView.findRequiredView(R.id.privacyPolicyLabel)
    @JvmField val privacyPolicyText: TextView = rootView.findRequiredView(R.id.privacyPolicyText)
    @JvmField val declineButton: TextView = rootView.findRequiredView(R.id.declineButton)
    @JvmField val agreeButton: TextView = rootView.findRequiredView(R.id.agreeButton)
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The cast fails with ClassCastException if the root is not a LinearLayout.
         */
        @JvmStatic
        fun bind(rootView: View): UserAgreementBinding = UserAgreementBinding(rootView as LinearLayout)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UserAgreementBinding {
            // Inflates without attaching so the returned view is always the layout root; with
            // attachToParent true, inflate would return the parent instead.
            val view = inflater.inflate(R.layout.fragment_user_agreement, parent, false)
            // When parent is null the view is just not attached, without error.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
