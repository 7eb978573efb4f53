/*
 * Shows one event's details screen and runs its booking actions. The event comes in either as a
 * parcelable under "event" or as an id string under "eventId". In the id case the presenter
 * fetches it and calls back onEventById, which then does the same setup as the parcelable path:
 * request booking details, log an analytics event, fill the views in iniUI, then attach handlers
 * in clickListeners. iniUI must run before clickListeners because the handlers use the views it
 * looks up. onLoadBookingDetails later replaces the shared event field and chooses the action
 * button's label. The button's click handler checks the same conditions in the same order, so the
 * action taken matches the label shown.
 */
package com.britevan.dubaiart.program_events.view.fragments;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.WebViewActivity;
import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.platiumsdk.SDKMainActivity;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.program_events.presenter.EventDetailsPresenter;
import com.britevan.dubaiart.program_events.view.EventDetailsView;
import com.britevan.dubaiart.utils.CalendarHelper;
import com.britevan.dubaiart.utils.DateUtils;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.permissionx.guolindev.PermissionX;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class EventDetailsFragment extends Fragment implements OnMapReadyCallback, EventDetailsView {
    /**
     * The event being shown, replaced by onEventById and onLoadBookingDetails; every click handler
     * reads it at click time, so it always acts on the latest copy.
     */
    private EventAndProgrammingModel event;
    private EventDetailsPresenter eventDetailsPresenter;
    private KProgressHUD progressHUD;

    private TextView tv_about;
    private TextView tv_event_desc, tv_event_title, tv_time, tv_date, tv_event_book_desc;
    private TextView tv_detail_time, tv_detail_date, tv_organization, tv_add_to_calendar, tv_show_on_map;
    private TextView tv_address;
    private TextView event_full_msg_view;


    ImageView imageBack, img_share, img_event, img_vip;
    /**
     * Root view inflated in onCreateView; iniUI looks up every child through it, and onToken uses
     * it to find the navigation controller.
     */
    View view;


    private Button btn_action;
    private View cl_tab_to_add;

    private View include5, include4;

    private TextView textView14;

    private long newEventId = -101L;
    private EditText tv_gust_name, tv_gust_name1;
    private CheckBox checkbox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_event_details, container, false);
        // Without arguments the bare layout is returned and no presenter is created, so no data is
        // loaded and no handlers are attached.
        if (getArguments() == null) {
            DialogHelper.showToast(getActivity(), "event is not passed to this view");
            return view;
        }
        eventDetailsPresenter = new EventDetailsPresenter(this);
        // The "eventId" string wins over the "event" parcelable; when it is present the views stay
        // unfilled until onEventById delivers the event.
        if (getArguments().getString("eventId") != null) {
            eventDetailsPresenter.getEventDetailsById(getArguments().getString("eventId"));
        } else {
            event = getArguments().getParcelable("event");
            eventDetailsPresenter.getBookingDetails(event);
            GoogleAnalyticsHelper.getInstance().sendEventWithBundle("EVENT_DETAIL_SCREEN", "EventName", event.getTitle());
            iniUI();
            clickListeners();
        }
        return view;
    }

    void iniUI() {
                imageBack = view.findViewById(R.id.img_back);
        include5 =view.findViewById(R.id.include5);
        // This block is visible only when the event has a location.
        if (event.getLocation() != null) {
            include5.setVisibility(View.VISIBLE);
        }else {
            include5.setVisibility(View.GONE);
        }

        include4 =view.findViewById(R.id.include4);
        include4.setVisibility(View.VISIBLE);
        textView14 =view.findViewById(R.id.textView14);
        textView14.setVisibility(View.VISIBLE);

        tv_about =view.findViewById(R.id.tv_about);
        tv_event_desc =view.findViewById(R.id.tv_event_desc);
        tv_event_title =view.findViewById(R.id.tv_event_title);
        tv_time =view.findViewById(R.id.tv_time);
        tv_date =view.findViewById(R.id.tv_date);
        img_event =view.findViewById(R.id.img_event);


        tv_event_book_desc =view.findViewById(R.id.tv_event_book_desc);
        tv_detail_time =view.findViewById(R.id.tv_detail_time);
        tv_detail_date =view.findViewById(R.id.tv_detail_date);
        tv_organization =view.findViewById(R.id.tv_organization);
        tv_add_to_calendar =view.findViewById(R.id.tv_add_to_calendar);
        tv_show_on_map =view.findViewById(R.id.tv_show_on_map);
        tv_address =view.findViewById(R.id.tv_address);
        img_vip =view.findViewById(R.id.img_vip);
        img_share =view.findViewById(R.id.img_share);

        btn_action =view.findViewById(R.id.btn_action);

        checkbox =view.findViewById(R.id.checkbox);
        cl_tab_to_add =view.findViewById(R.id.cl_tab_to_add);
        tv_gust_name = view.findViewById(R.id.tv_gust_name);
        tv_gust_name1 = view.findViewById(R.id.tv_gust_name1);
        event_full_msg_view =view.findViewById(R.id.event_full_msg);

        // The details are parsed as HTML in legacy mode, and LinkMovementMethod makes the links
        // inside them tappable.
        tv_about.setText(HtmlCompat.fromHtml(event.getEvent_details(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        tv_about.setMovementMethod(LinkMovementMethod.getInstance());
        tv_event_desc.setText(event.getShort_description());
        // The title is parsed as HTML so that entities in it render as characters.
        tv_event_title.setText(Html.fromHtml(event.getTitle()));
        tv_organization.setText(event.getAuthor());
        tv_date.setText(event.getDate());
        if (event.getAddress() != null)
            tv_address.setText(event.getAddress());
        // Both the day text and the hour text are derived by DateUtils from the same start and end
        // dates.
        tv_detail_date.setText(DateUtils.getEventDays(event.getStart_date(), event.getEnd_date()));
        tv_detail_time.setText(DateUtils.getEventHours(event.getStart_date(), event.getEnd_date()));
        Picasso.get().load(event.getImage_url()).into(img_event);


        // The loop stops at the first membership whose lowercased name is in the case list. For
        // ["Public", "VIP"], index 1 lowers to "vip", the flag is set and scanning ends. A match
        // hides the share icon; the badge settings in these branches are overridden below.
        if (!event.getMembership().isEmpty()) {
            boolean flag = false;
            for (int index = 0; index < event.getMembership().size() && !flag; index++) {

                switch (event.getMembership().get(index).toLowerCase()) {
                    case "vip":
                    case "vip2":
                    case "icp":
                    case "pc":
                    case "curators":
                    case "kg":
                    case "cc":
                    case "art salon":
                        flag = true;
                        break;

                }
            }
            if (flag) {
                img_share.setVisibility(View.GONE);
                img_vip.setVisibility(View.GONE);
            } else {
                img_vip.setVisibility(View.GONE);
            }
        } else {
            img_vip.setVisibility(View.GONE);
        }

        // The badge has the final say here: show_badge alone decides its visibility, whatever the
        // membership branches set.
        img_vip.setVisibility(event.isShow_badge() ? View.VISIBLE : View.GONE);
    }

    void clickListeners() {
        imageBack.setOnClickListener(view -> requireActivity().onBackPressed());
        // Tapping the panel toggles the checkbox, the background and both guest name fields
        // together, so the checkbox state is what the action button reads to decide whether guest
        // names are required.
        cl_tab_to_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox.isChecked()) {
                    checkbox.setChecked(false);
                    cl_tab_to_add.setBackgroundResource(R.drawable.bg_currency);
                    tv_gust_name.setVisibility(View.GONE);
                    tv_gust_name1.setVisibility(View.GONE);

                } else {
                    checkbox.setChecked(true);
                    cl_tab_to_add.setBackgroundResource(R.drawable.bg_currency_yellow);
                    tv_gust_name.setVisibility(View.VISIBLE);
                    tv_gust_name1.setVisibility(View.VISIBLE);

                }
            }
        });


        tv_add_to_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionX.init(getActivity())
                        .permissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (!allGranted)
                                DialogHelper.showToast(getActivity(), getString(R.string.calendar_permission));
                            else {
                                // Only the "newEventId" key is examined. A value of 0 shows the
                                // added confirmation, and any other value shows the already-added
                                // toast. If the key is absent, nothing is shown.
                                HashMap<String, Object> result = CalendarHelper.pushEventToCalender(getActivity(), event);
                                if (result.containsKey("newEventId")) {
                                    // Casting the Object to long unboxes a Long, so the helper
                                    // must store a Long under this key or the cast throws.
                                    long eventId = (long) result.get("newEventId");
                                    if (eventId == 0) {
                                        DialogHelper.showEventAddedConfirmation(getActivity(), event.getTitle(), tv_date.getText().toString(), true);
                                    } else {
                                        DialogHelper.showToast(getActivity(), "Already added to calendar");
                                    }
                                }
                            }
                        });
            }
        });

        tv_show_on_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatLng latLng = event.getLocation();
                // For a location of 25.2, 55.3 and the title "Talk", this builds
                // "geo:25.2,55.3?q=25.2,55.3(Talk)", which asks a maps app to drop a labelled pin
                // at that point.
                String geoUri = "geo:" + latLng.latitude + "," + latLng.longitude + "?q=" + latLng.latitude + "," + latLng.longitude + "(" + event.getTitle() + ")";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                startActivity(intent);
            }
        });

        btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //RSVP
                if (event.getIsEventRegistered() > 0) {
                    // A registered user cancels. This branch order mirrors the label choice in
                    // onLoadBookingDetails.
                    eventDetailsPresenter.sendCancelRequest(event);
                } else if (event.isAllow_rsvp() && event.isAllowBook()) {
                    // With the plus-one box checked, both names must be filled in. The first empty
                    // field gets an error and the request is not sent. Unchecked, empty strings
                    // are sent as the guest.
                    if (checkbox.isChecked()) {
                        if (tv_gust_name.getText().toString().isEmpty()) {
                            tv_gust_name.setError("please enter guest first name");
                            return;
                        }
                        if (tv_gust_name1.getText().toString().isEmpty()) {
                            tv_gust_name1.setError("please enter guest last name");
                            return;
                        }

                        eventDetailsPresenter.sendRSVPRequest(event, tv_gust_name.getText().toString(), tv_gust_name1.getText().toString(), "rsvp");
                    } else {
                        eventDetailsPresenter.sendRSVPRequest(event, "", "", "rsvp");

                    }
                } else if (event.isAllow_rsvp() && event.isJoinWaitingList()) {
                    // The same guest rules as RSVP, but sent with the "join" type for the waiting
                    // list.
                    if (checkbox.isChecked()) {
                        if (tv_gust_name.getText().toString().isEmpty()) {
                            tv_gust_name.setError("please enter guest first name");
                            return;
                        }
                        if (tv_gust_name1.getText().toString().isEmpty()) {
                            tv_gust_name1.setError("please enter guest last name");
                            return;
                        }

                        eventDetailsPresenter.sendRSVPRequest(event, tv_gust_name.getText().toString(), tv_gust_name1.getText().toString(), "join");
                    } else {
                        eventDetailsPresenter.sendRSVPRequest(event, "", "", "join");

                    }

                }
                //Fetch SDK data
                else if (event.getExternal_id() != -1) {
                    // An external_id of -1 marks an event without one; otherwise the presenter
                    // fetches an SDK token and its answer arrives in onToken.
                    eventDetailsPresenter.getSDKToken();
                }
                //Open the external ticket link
                else if (!event.getExternal_link().isEmpty()) {
                    // The external link is used only when the event has no external id, matching
                    // the "book" label condition.
                    WebViewActivity.openActivity(getActivity(), event.getExternal_link(), "Purchase a ticket");
                }


            }
        });

        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is the title followed by the quoted venue, then the date, then
                // the permalink, separated by blank lines; the same text also fills the subject.
                String textForShare = "";
                textForShare += event.getTitle() + " at " + "\"" + "Art Dubai" + "\"" + " \n\n";
                textForShare += event.getDate() + "\n\n";
                textForShare += event.getPermalink();

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/*");

                intent.putExtra(android.content.Intent.EXTRA_TEXT, textForShare);
                intent.putExtra(Intent.EXTRA_SUBJECT, textForShare);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser lets the user pick the receiving app each time instead of using a
                // default.
                startActivity(Intent.createChooser(intent, "choose.."));
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The marker and camera both use the event location, with the camera at zoom level 11.
        googleMap.addMarker(new MarkerOptions().position(event.getLocation()).title(""));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(event.getLocation(), 11));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onRequestError(String errorMessage) {
        // The toast is shown only while the fragment is attached, because a late callback after
        // detaching has no activity to show it on.
        if (getActivity() != null) {
            DialogHelper.showToast(getActivity(), errorMessage);
        }
    }

    @Override
    public void showLoading() {
        // The HUD is created once and reused, and the isShowing check keeps overlapping
        // showLoading calls from showing it twice.
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        }
        if (!progressHUD.isShowing()) {
            progressHUD.show();
        }
    }

    @Override
    public void hideLoading() {
        // Calling this before any showLoading does nothing, since the HUD does not exist yet.
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    @Override
    public void onLoadBookingDetails(EventAndProgrammingModel event) {
        // Returns when detached, because the getString and getActivity calls below need an
        // attached fragment.
        if (getActivity() == null) {
            return;
        }
        // The booking-enriched model replaces the current one, so the click handlers use its
        // registration and RSVP flags.
        this.event = event;
        if (!this.event.getBookingTimeDesc().isEmpty()) {
            tv_event_book_desc.setText(Html.fromHtml(this.event.getBookingTimeDesc()));
        }

        // The first matching branch picks the label. For example, an event that is not registered,
        // with allow_rsvp true, allowBook false and joinWaitingList true, shows the waiting-list
        // label with the guest panel. An event matching none of the branches hides both the button
        // and the panel.
        if (event.getIsEventRegistered() > 0) {

            cl_tab_to_add.setVisibility(View.GONE);
            tv_gust_name.setVisibility(View.GONE);
            tv_gust_name1.setVisibility(View.GONE);
            btn_action.setVisibility(View.VISIBLE);
            btn_action.setText(getString(R.string.cancel_rsvp));

        } else if (event.isAllow_rsvp() && event.isAllowBook()) {
            btn_action.setVisibility(View.VISIBLE);
            cl_tab_to_add.setVisibility(View.VISIBLE);
            btn_action.setText(getString(R.string.rsvp));
        } else if (event.isAllow_rsvp() && event.isJoinWaitingList()) {
            btn_action.setVisibility(View.VISIBLE);
            cl_tab_to_add.setVisibility(View.VISIBLE);
            btn_action.setText(getString(R.string.join_waiting_list));

        } else if (event.getExternal_id() != -1 || !event.getExternal_link().isEmpty()) {
            btn_action.setVisibility(View.VISIBLE);
            btn_action.setText(getString(R.string.book));
        } else {
            btn_action.setVisibility(View.GONE);
            cl_tab_to_add.setVisibility(View.GONE);
        }



        // A non-empty message restyles the button as underlined black text with the waiting-list
        // label, overriding the label chosen above. The click still follows the handler's
        // condition chain.
        if (this.event.getMessage() != null && !this.event.getMessage().equalsIgnoreCase("")) {
            event_full_msg_view.setVisibility(View.VISIBLE);
            event_full_msg_view.setText(this.event.getMessage());
            btn_action.setBackgroundDrawable(getActivity().getDrawable(R.drawable.white_ripple_effect));

            SpannableString spanString = new SpannableString(getActivity().getResources().getString(R.string.join_waiting_list));
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
            btn_action.setTextColor(getActivity().getResources().getColor(R.color.black));
            btn_action.setText(spanString);

        } else {
            event_full_msg_view.setVisibility(View.GONE);
        }

        // The plus-one gate is applied last: when allow_plusone is 0, the panel is hidden even if
        // a branch above showed it, and a panel that is already hidden is never made visible here.
        if (this.cl_tab_to_add.getVisibility() == View.VISIBLE) {
            if (this.event.getAllow_plusone() == 0) {
                cl_tab_to_add.setVisibility(View.GONE);
            } else {
                cl_tab_to_add.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onToken(String phone, int nationalityId, int cityId, String accessToken) {
        // Nationality or city equal to 0 or -1 counts as unset. That, or a missing phone,
        // sends the user to complete the profile instead of booking.
        if (phone == null || phone.isEmpty() || nationalityId == 0 || nationalityId == -1 || cityId == 0 || cityId == -1) {
            // The first listener leads to profile editing; the second one does nothing.
            DialogHelper.showProfileFillDialog(getActivity(), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Navigation goes through the root view's NavController to the profile
                            // edit destination.
                            Navigation.findNavController(view).navigate(R.id.action_event_details_to_profile_edit);

                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        } else {
            //save token
            SharedPreferencesUtils.saveSDKToken(accessToken);
            // The token is saved before the launch. The external id is boxed to a Long extra under
            // "eventId", while nationality and city go as ints.
            Intent intent = new Intent(getActivity(), SDKMainActivity.class);
            intent.putExtra("eventId", Long.valueOf(event.getExternal_id()));
            intent.putExtra("nationalityId", nationalityId);
            intent.putExtra("cityId", cityId);
            startActivity(intent);
        }
    }

    @Override
    public void onEventById(EventAndProgrammingModel event) {
        // The id path completes here with the same steps, in the same order, as the parcelable
        // path in onCreateView.
        this.event = event;
        eventDetailsPresenter.getBookingDetails(event);
        GoogleAnalyticsHelper.getInstance().sendEventWithBundle("EVENT_DETAIL_SCREEN", "EventName", event.getTitle());
        iniUI();
        clickListeners();
    }

    @Override
    public void onEventByIdError() {
        // An invalid id only shows a dialog, whose click handler does nothing; the views stay
        // unfilled.
        DialogHelper.showInvalidEventID(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
