/*
 * Screen for deleting the account. Ticking the terms box reveals the feedback section, where the
 * user picks a reason from a spinner and can type text when Other is chosen. The user then
 * confirms in a dialog before the presenter sends the request. As the DeleteAccountView, it lets
 * the presenter drive the progress HUD, the error dialogs and the final sign-out. The reason sent
 * is read from tvFeedback, which the spinner listener keeps in step with the selection.
 */
package com.britevan.dubaiart.profile.settings.deleteaccount.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import com.britevan.dubaiart.databinding.FragmentDeleteAccountBinding
import com.britevan.dubaiart.onboarding.view.activity.WelcomeActivity
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper
import com.britevan.dubaiart.profile.settings.deleteaccount.presenter.DeleteAccountPresenter
import com.britevan.dubaiart.profile.settings.deleteaccount.view.adapter.FeedbackAdapter
import com.britevan.dubaiart.utils.SharedPreferencesUtils
import com.britevan.dubaiart.utils.view.KProgressHUD

class DeleteAccountFragment : Fragment(),DeleteAccountView {

    lateinit var fragmentView: FragmentDeleteAccountBinding
    private var progressHUD: KProgressHUD? = null
    /**
     * Built on first use and kept for the fragment's life, with this fragment as its view.
     */
    internal val deleteAccountPresenter by lazy { DeleteAccountPresenter(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentView = FragmentDeleteAccountBinding.inflate(inflater, container, false)

        progressHUD = KProgressHUD.create(requireActivity())
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setMaxProgress(100)

        fragmentView.spFeedback.adapter = FeedbackAdapter(requireContext(),deleteAccountPresenter.getFeedbackList())

        fragmentView.spFeedback.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // With six entries, position 5 (Other) shows the free-text field. Position 0, the
                // prompt, hides the delete button, so no request starts without a real reason.
                if(position == (deleteAccountPresenter.getFeedbackList().size - 1)){
                    fragmentView.evOtherFeedback.visibility = View.VISIBLE
                }else{
                    fragmentView.evOtherFeedback.visibility = View.GONE
                }
                if(position == 0){
                    fragmentView.btnDeleteAccount.visibility = View.GONE
                }else{
                    fragmentView.btnDeleteAccount.visibility = View.VISIBLE
                }
                // Cleared on every selection so text typed under Other is not sent with a
                // different reason.
                fragmentView.evOtherFeedback.setText("")
                fragmentView.tvFeedback.text = deleteAccountPresenter.getFeedbackList()[position]

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }

        fragmentView.cbTermsAndCondition.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                fragmentView.clFeedback.visibility = if (isChecked)View.VISIBLE else View.GONE
            }
        })

        fragmentView.tvBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        fragmentView.btnDeleteAccount.setOnClickListener {
            DialogHelper.showDeleteAccountDialog(requireActivity(),object : View.OnClickListener{
                override fun onClick(view: View) {
                    deleteAccountPresenter.deleteAccountRequest(fragmentView.tvFeedback.text.toString(),fragmentView.evOtherFeedback.text.toString())
                }
            })
        }

        // Taps on the surrounding layout open the spinner's dropdown.
        fragmentView.clFeedbackSpinner.setOnClickListener {
            fragmentView.spFeedback.performClick()
        }

        return fragmentView.root
    }

    override fun showLoading() {
        // Recreates the HUD if it is unset, and skips show() when it is already visible, so
        // repeated calls do not stack.
        if (progressHUD == null){
            progressHUD = KProgressHUD.create(requireActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setMaxProgress(100)
        }
        if (progressHUD!!.isShowing.not()) {
            progressHUD!!.show()
        }
    }

    override fun hideLoading() {
        progressHUD?.dismiss()
    }

    override fun onRequestError(message: String) {
        // Returns quietly once the fragment is detached, since the dialog needs a context. The
        // retry callback resends the current reason and comment.
        val ctx = context ?: return
        DialogHelper.handleErrorMessage(ctx, message) {
            deleteAccountPresenter.deleteAccountRequest(fragmentView.tvFeedback.text.toString(),fragmentView.evOtherFeedback.text.toString())
        }
    }

    override fun onAccountDelete(data: String) {
        // Clears stored preferences, opens the welcome screen and finishes this activity and those
        // below it with the same affinity, so back navigation cannot return here.
        SharedPreferencesUtils.clear(requireActivity())
        startActivity(Intent(requireActivity(), WelcomeActivity::class.java))
        requireActivity().finishAffinity()
    }
}
