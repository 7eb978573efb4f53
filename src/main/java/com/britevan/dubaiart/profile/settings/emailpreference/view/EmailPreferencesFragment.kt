/*
 * Lets the user pick which event mailings they receive, using four event checkboxes plus an "all"
 * checkbox, and sends the choice through EmailPreferencesPresenter. On creation the fragment wires
 * the checkbox listeners and then asks the presenter for the saved choices, which arrive in
 * onGetPreSelectedData and tick the matching boxes. Submitting needs at least one box ticked and a
 * confirmation dialog before the comma-joined selection is sent. The presenter reports back
 * through the EmailPreferencesView callbacks, which drive the progress overlay, the error dialog
 * with retry, and the success dialog that navigates onward.
 */
package com.britevan.dubaiart.profile.settings.emailpreference.view

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.britevan.dubaiart.R
import com.britevan.dubaiart.databinding.FragmentEmailPreferencesBinding
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper
import com.britevan.dubaiart.profile.settings.emailpreference.presenter.EmailPreferencesPresenter
import com.britevan.dubaiart.utils.AppUrls
import com.britevan.dubaiart.utils.SharedPreferencesUtils
import com.britevan.dubaiart.utils.view.KProgressHUD
import org.json.JSONArray

class EmailPreferencesFragment : Fragment(), View.OnClickListener, EmailPreferencesView {
    private lateinit var fragmentView: FragmentEmailPreferencesBinding
    /**
     * Created on the first showLoading and reused afterwards, so repeated loads share one overlay.
     */
    private var progressHUD: KProgressHUD? = null
    private val emailPreferencesPresenter: EmailPreferencesPresenter by lazy {
        EmailPreferencesPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentView = FragmentEmailPreferencesBinding.inflate(inflater, container, false)
        fragmentView.btnSubmit.setOnClickListener(this)
        fragmentView.tvBack.setOnClickListener(this)

        // Listeners must be attached before the saved-choices request, so that boxes ticked by
        // onGetPreSelectedData also update cbAll through the same listeners.
        clickListeners()

        emailPreferencesPresenter.preSelectedRequest()

        return fragmentView.root
    }

    /**
     * Keeps cbAll in step with the four event boxes. CompoundButton only fires its listener when
     * the checked value actually changes, and that is what stops the mutual updates from looping.
     */
    fun clickListeners() {
        fragmentView.cbArtDubai.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // cbAll is ticked only when all four are ticked. Any single uncheck clears cbAll,
                // and the cbAll listener then leaves the other three alone because its all-four
                // condition is now false.
                if (isChecked && fragmentView.cbGlobalGradShow.isChecked && fragmentView.cbDowntownDesign.isChecked && fragmentView.cbDubaiDesignWeek.isChecked) {
                    fragmentView.cbAll.isChecked = true
                } else {
                    fragmentView.cbAll.isChecked = false
                }
            }
        })
        fragmentView.cbDowntownDesign.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked && fragmentView.cbArtDubai.isChecked && fragmentView.cbGlobalGradShow.isChecked && fragmentView.cbDubaiDesignWeek.isChecked) {
                    fragmentView.cbAll.isChecked = true
                } else {
                    fragmentView.cbAll.isChecked = false
                }
            }
        })
        fragmentView.cbGlobalGradShow.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked && fragmentView.cbArtDubai.isChecked && fragmentView.cbDowntownDesign.isChecked && fragmentView.cbDubaiDesignWeek.isChecked) {
                    fragmentView.cbAll.isChecked = true
                } else {
                    fragmentView.cbAll.isChecked = false
                }
            }
        })
        fragmentView.cbDubaiDesignWeek.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked && fragmentView.cbArtDubai.isChecked && fragmentView.cbGlobalGradShow.isChecked && fragmentView.cbDowntownDesign.isChecked) {
                    fragmentView.cbAll.isChecked = true
                } else {
                    fragmentView.cbAll.isChecked = false
                }
            }
        })
        // Ticking All sets the four boxes one by one. Each early set sees the remaining boxes
        // unticked and briefly clears cbAll. The last one, cbDubaiDesignWeek, sees all four ticked
        // and sets cbAll back to true, so the final state is consistent.
        fragmentView.cbAll.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Unticking All clears the four boxes only when all four were ticked. If cbAll was
                // cleared because one box was unticked, the other boxes keep their state.
                if (isChecked || (fragmentView.cbArtDubai.isChecked && fragmentView.cbGlobalGradShow.isChecked && fragmentView.cbDowntownDesign.isChecked && fragmentView.cbDubaiDesignWeek.isChecked)) {
                fragmentView.cbArtDubai.isChecked = isChecked
                fragmentView.cbGlobalGradShow.isChecked = isChecked
                fragmentView.cbDowntownDesign.isChecked = isChecked
                fragmentView.cbDubaiDesignWeek.isChecked = isChecked
                }
            }
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_submit -> {
                // Blocks submitting an empty selection. The request is only built after the user
                // confirms in the dialog.
                if (!fragmentView.cbArtDubai.isChecked && !fragmentView.cbDowntownDesign.isChecked && !fragmentView.cbDubaiDesignWeek.isChecked && !fragmentView.cbGlobalGradShow.isChecked && !fragmentView.cbAll.isChecked) {
                    DialogHelper.showToast(requireActivity(), getString(R.string.toast_select_email_preferences))
                    return
                }

                DialogHelper.showEmailPreferncesAlertDialog(
                    requireActivity(),
                    object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // The selection is read when the dialog is confirmed, not when Submit
                            // was tapped.
                            emailPreferencesPresenter.emailPreferencesRequest(getSelectedPreferences())
                        }
                    })
            }

            R.id.tv_back -> {
                // Navigate Back
                requireActivity().onBackPressed()
            }

            else -> {
                fragmentView.cbArtDubai.isChecked = false
                fragmentView.cbDowntownDesign.isChecked = false
                fragmentView.cbGlobalGradShow.isChecked = false
                fragmentView.cbDubaiDesignWeek.isChecked = false
                fragmentView.cbAll.isChecked = false
                fragmentView.btnSubmit.visibility = View.GONE
            }
        }
    }

    override fun showLoading() {
        if (progressHUD == null) {
            // Indeterminate spinner, so the max-progress value has no visible effect here.
            progressHUD = KProgressHUD.create(requireActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setMaxProgress(100)
        }
        // Guards against a second show() when several requests start before hideLoading runs.
        if (!progressHUD!!.isShowing) {
            progressHUD!!.show()
        }
    }

    override fun hideLoading() {
        // Does nothing if the overlay was never created.
        progressHUD?.dismiss()
    }

    override fun onRequestError(message: String?) {
        // The retry action repeats the request that failed: the load of the saved choices, or the
        // save, rebuilt from the checkbox state at the moment of retry.
        val ctx = context ?: return
        DialogHelper.handleErrorMessage(ctx, message) {
            // The failed request is identified by comparing the URL of the HTTP request stored in
            // SharedPreferencesUtils with the saved-choices link. Any other URL is treated as a
            // failed save.
            if (SharedPreferencesUtils.getHttpRequest()?.url == AppUrls.PreSelected.link) emailPreferencesPresenter.preSelectedRequest()
            else emailPreferencesPresenter.emailPreferencesRequest(getSelectedPreferences())
        }
    }

    override fun onSuccess(message: String) {
        // Returns without showing the dialog once the fragment is detached, because the dialog
        // needs an activity.
        val activity = activity ?: return
        DialogHelper.showEmailPreferncesAlertDialogOk(
            activity, message,
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val navOptions =
                        NavOptions.Builder().build()
                    // Navigation happens only when the user taps the dialog's button, not when the
                    // save succeeds.
                    NavHostFragment.findNavController(this@EmailPreferencesFragment)
                        .navigate(R.id.action_my_visit, null, navOptions)
                }
            })


    }

    /**
     * Each array entry is compared case-insensitively with the four event string resources.
     * Unmatched entries are skipped, and boxes are only ever ticked, never cleared, so the loaded
     * choices add to the current state.
     */
    override fun onGetPreSelectedData(json: JSONArray) {
        try {
            if (json.length() > 0) {
                // Ticking boxes here fires their listeners, so an array naming all four events
                // also ends with cbAll ticked.
                for (i in 0..json.length() - 1) {
                    val item = json.getString(i)
                    if (item.equals(getString(R.string.art_dubai), true)) {
                        fragmentView.cbArtDubai.isChecked = true
                    } else if (item.equals(getString(R.string.downtown_design), true)) {
                        fragmentView.cbDowntownDesign.isChecked = true
                    } else if (item.equals(getString(R.string.global_grad_show), true)) {
                        fragmentView.cbGlobalGradShow.isChecked = true
                    } else if (item.equals(getString(R.string.dubai_design_week), true)) {
                        fragmentView.cbDubaiDesignWeek.isChecked = true
                    }
                }
            }
        } catch (e: Exception) {
            // A failure while reading an entry stops the loop, but boxes already ticked stay
            // ticked.
            e.printStackTrace()
        }
    }

    /**
     * Builds the value sent to the presenter. When All is ticked the result is only the all
     * string. Otherwise it lists the ticked events in a fixed order (art, downtown, grad show,
     * design week), joined by commas with no spaces. For example, with downtown design and design
     * week ticked, the result is "<downtown_design>,<dubai_design_week>".
     */
    private fun getSelectedPreferences(): String {
        val stringBuilder = StringBuilder()

        if (fragmentView.cbAll.isChecked) {
            stringBuilder.append(getString(R.string.all))
        } else {

            if (fragmentView.cbArtDubai.isChecked) {
                // A comma is added only once something is already in the builder, so the result
                // never starts with a separator.
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append(",")
                }
                stringBuilder.append(getString(R.string.art_dubai))
            }

            if (fragmentView.cbDowntownDesign.isChecked) {
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append(",")
                }
                stringBuilder.append(getString(R.string.downtown_design))
            }

            if (fragmentView.cbGlobalGradShow.isChecked) {
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append(",")
                }
                stringBuilder.append(getString(R.string.global_grad_show))
            }
            if (fragmentView.cbDubaiDesignWeek.isChecked) {
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append(",")
                }
                stringBuilder.append(getString(R.string.dubai_design_week))
            }
        }

        // Returns an empty string when nothing is ticked. Only the retry path in onRequestError
        // can reach this, because onClick rejects an empty selection.
        return stringBuilder.toString()
    }
}
