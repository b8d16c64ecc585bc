/*
 * Provides a configurable alert dialog. Callers set the message, alert type, button texts,
 * listeners and auto-dismiss on the instance before it is shown. onCreateDialog inflates
 * DialogCommonBinding into a title-less, transparent, full-width Dialog and then applies those
 * settings in setDialogCommonBinding. The alert type picks the status icon and hides it for normal
 * alerts. Each button appears only when its listener is set, and a lone button gets a fixed width.
 * All setters must run before the dialog is created, because the state is read only once, at that
 * point.
 */
package com.galdero.multifix.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.galdero.multifix.R
import com.galdero.multifix.databinding.DialogCommonBinding
import com.galdero.multifix.extensions.setOnSingleClickListener

/**
 * In app different type of popup show dialog like error dialog,regular information popup,success alert,logout
 * or other dialog like as per requirement.
 * */
class AppAlertDialog : DialogFragment() {
    private var message: String? = null
    private var alertIcon = R.drawable.ic_error_alert
    /**
     * Holds one of the companion AlertType constants. It is public so callers can assign it
     * directly, and it is read only while the dialog is being created.
     */
    var alertType = AlertTypeNormal
    private var positiveText: String = ""
    private var negativeText: String = "0"
    private var onPositiveClickListener: DialogInterface.OnClickListener? = null
    private var onNegativeClickListener: DialogInterface.OnClickListener? = null
    /**
     * When true, either button dismisses the dialog before calling its listener. When false, the
     * listener must close the dialog itself through the DialogInterface it receives.
     */
    private var isAutoDismiss: Boolean = false

    /**
     * Set positive button and click of it.
     * @param positiveText= get positive text
     * @param onPositiveClickListener= its click of positive button
     * */
    fun setOnPositiveClickListener(positiveText: String, onPositiveClickListener: DialogInterface.OnClickListener?) {
        this.positiveText = positiveText
        this.onPositiveClickListener = onPositiveClickListener
    }

    /**
     * Set negative button and click of it.
     * @param negativeText= get negative text
     * @param onNegativeClickListener= its click of negative button
     * */
    fun setOnNegativeClickListener(negativeText: String, onNegativeClickListener: DialogInterface.OnClickListener?) {
        this.negativeText = negativeText
        this.onNegativeClickListener = onNegativeClickListener
    }

    fun setMessage(message: String?) {
        this.message = message
    }

    fun setAlertIcon(alertIcon: Int) {
        this.alertIcon = alertIcon
    }

    /**
     * Set if dialog auto dismiss or not.
     * @param isAutoDismiss= auto dismiss or not
     * */
    fun setAutoDismissed(isAutoDismiss: Boolean) {
        this.isAutoDismiss = isAutoDismiss
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = Dialog(requireContext())
        val binding: DialogCommonBinding =
            DialogCommonBinding.inflate(layoutInflater, null, false)
        builder.window?.requestFeature(Window.FEATURE_NO_TITLE)
        builder.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        builder.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        builder.setContentView(binding.root)
        // Both settings follow the DialogFragment's isCancelable, so a single flag set before
        // showing controls both outside taps and back presses.
        builder.setCanceledOnTouchOutside(isCancelable)
        builder.setCancelable(isCancelable)
        // Width is forced to MATCH_PARENT, and the attributes are assigned back to the window so
        // the change is applied.
        val lp: WindowManager.LayoutParams = builder.window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        builder.window?.attributes = lp
        setDialogCommonBinding(binding, builder)
        return builder
    }

    /**
     * According to the alert type, a different popup style is applied.
     * @param binding=get DialogCommonBinding
     * @param builder=using builder to close or dismiss of popup.
     * */
    private fun setDialogCommonBinding(binding: DialogCommonBinding, builder: Dialog) {
        // The message and alertType are passed into the layout binding as variables, so any text
        // or type-based styling declared in the layout comes from these assignments.
        binding.setMessage(message)
        binding.alertType = alertType
        // A normal alert shows no icon. The icon view is removed from the layout, and the label's
        // start margin is zeroed so the text moves to the edge.
        if (alertType == AlertTypeNormal) {
            (binding.txtLabel.layoutParams as ViewGroup.MarginLayoutParams).marginStart = 0
            binding.imgStatus.visibility = View.GONE
        }
        // An icon is still set for normal alerts but stays hidden. AlertTypeError and any unknown
        // value fall through to the error icon.
        binding.imgStatus.setImageResource(
            when (alertType) {
                AlertTypeSuccess -> R.drawable.ic_success_alert
                AlertTypeAccountSuccess -> R.drawable.ic_account_success
                else -> R.drawable.ic_error_alert
            }
        )

        // When there is a positive button, the label's bottom is constrained to the button's top
        // so the text sits above it.
        if (onPositiveClickListener != null) {
            (binding.txtLabel.layoutParams as ConstraintLayout.LayoutParams).bottomToTop =
                R.id.btnPositive
            binding.btnPositive.visibility = View.VISIBLE
            binding.btnPositive.text = positiveText
            // When auto-dismiss is on, dismissal starts before the listener runs. The listener
            // still receives the dialog together with BUTTON_POSITIVE.
            binding.btnPositive.setOnSingleClickListener {
                if (isAutoDismiss) {
                    builder.dismiss()
                }
                onPositiveClickListener?.onClick(builder, DialogInterface.BUTTON_POSITIVE)

            }

            // Handles the positive-only case. A startToStart value of 0 is ConstraintLayout's
            // parent id, so the button is anchored to the parent's start. Its width becomes the
            // fixed size_160 dimension instead of a constrained width, and both side margins are
            // cleared.
            if (onNegativeClickListener == null) {
                (binding.btnPositive.layoutParams as ConstraintLayout.LayoutParams).startToStart = 0
                (binding.btnPositive.layoutParams as ConstraintLayout.LayoutParams).constrainedWidth =
                    false
                binding.btnPositive.layoutParams.width =
                    resources.getDimensionPixelOffset(R.dimen.size_160)
                (binding.btnPositive.layoutParams as ViewGroup.MarginLayoutParams).marginStart = 0
                (binding.btnPositive.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = 0
            }
        }

        // The negative button works like the positive one, but the label's bottom constraint is
        // only changed in the positive branch above.
        if (onNegativeClickListener != null) {
            binding.btnNegative.visibility = View.VISIBLE
            binding.btnNegative.text = negativeText
            binding.btnNegative.setOnSingleClickListener {
                if (isAutoDismiss) {
                    builder.dismiss()
                }
                onNegativeClickListener?.onClick(builder, DialogInterface.BUTTON_NEGATIVE)

            }

            // Handles the negative-only case. endToEnd 0 anchors the button to the parent's end.
            // It gets the same fixed size_160 width and cleared margins as a lone positive button.
            if (onPositiveClickListener == null) {
                (binding.btnNegative.layoutParams as ConstraintLayout.LayoutParams).endToEnd = 0
                (binding.btnNegative.layoutParams as ConstraintLayout.LayoutParams).constrainedWidth =
                    false
                binding.btnNegative.layoutParams.width =
                    resources.getDimensionPixelOffset(R.dimen.size_160)
                (binding.btnNegative.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = 0
                (binding.btnNegative.layoutParams as ViewGroup.MarginLayoutParams).marginStart = 0
            }

        }
    }

    companion object {
        /**
         * These values are stored in alertType and bound into the layout. 0 is the default normal
         * style, which has no icon. Success and account success each get their own icon, and every
         * other value uses the error icon.
         */
        const val AlertTypeSuccess = 1
        const val AlertTypeNormal = 0
        const val AlertTypeError = 2
        const val AlertTypeAccountSuccess = 3
    }
}
