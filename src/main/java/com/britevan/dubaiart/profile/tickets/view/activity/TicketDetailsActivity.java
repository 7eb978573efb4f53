/*
 * Shows the details of one ticket: a two-faced card (a front image and a QR code on the back), the
 * ticket text sections, booked time slots and contact buttons. The fragment reads a serialized
 * TicketsModel from its arguments, inflates its layout once and fills it in initViews. Guest
 * tickets first wait for the presenter's invite list and are filled in onLoadInviteList. The
 * presenter calls back through TicketDetailsView for loading, bookings, slot cancellation and the
 * invite list, and onResume asks it to reload bookings. The two card faces are swapped by a pair
 * of animations whose start callback toggles visibility and the isFrontOfCardShowing flag.
 */
package com.britevan.dubaiart.profile.tickets.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.britevan.dubaiart.R;
import com.britevan.dubaiart.homepage.model.OrderingAndViewingModel;
import com.britevan.dubaiart.profile.main.model.TicketsModel;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.profile.tickets.model.BookedTimeSlotModel;
import com.britevan.dubaiart.profile.tickets.presenter.TicketDetailsPresenter;
import com.britevan.dubaiart.profile.tickets.view.EditTimeSlotView;
import com.britevan.dubaiart.profile.tickets.view.TicketDetailsView;
import com.britevan.dubaiart.profile.tickets.view.adapter.BookingTimesAdapter;
import com.britevan.dubaiart.utils.MailHelper;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * A navigation fragment that also listens to its own flip animations. The host must contain
 * R.id.nav_host_fragment for openActivity and the booking navigation to work.
 */
public class TicketDetailsActivity extends Fragment implements TicketDetailsView, Animation.AnimationListener {
    /**
     * Cached root view. onCreateView returns it again when the fragment's view is recreated, for
     * example on returning from the back stack, so init and the presenter setup run once per
     * fragment instance.
     */
    private View inflatedView;
    TextView tv_title2, tv_title3;
    ImageView iv_guest_of;
    View cl_new_times, cl_buy_additional_tickets, cl_contact_vip_team, cl_contact_ticket_support;
    private KProgressHUD progressHUD;
    ImageView iv_back, iv_qr_code, iv_swap, iv_front_swap, iv_front_qr_code;
    RecyclerView rv_days;
    TextView tvTitle, tv_name, tv_type, tv_vip_opening, tv_vip_opening_content, tv_guest_of, tv_guest_of_content, tv_note, tv_details_1,
            tv_public_days, tv_public_days_content, tv_public_days_times, tv_details, tv_booking_title, tv_pub_content, tv_inv_content, tv_prev_content, tv_sales_text;
    ConstraintLayout cl_qr_code, cl_front_qr_code, cl_sales_text, cl_guest_image;
    private BookingTimesAdapter bookingTimesAdapter;
    private TicketDetailsPresenter ticketDetailsPresenter;
    private TicketsModel ticketsModel;
    private Animation animation1, animation2;
    /**
     * True while the front face (cl_front_qr_code) is the one meant to be visible. Only
     * onAnimationStart flips it.
     */
    private boolean isFrontOfCardShowing = true;
    View view_11, view_22;
    View toot_view;
    /**
     * The contact button reads these at click time, so whichever initViews run happened last
     * decides the mail target. Both stay empty until initViews runs.
     */
    private String subject = "", emailTo = "";
    View tv_pub, tv_inv, tv_prev;
    TextView tv_desc;
    private TextView txt_contact;
    private TextView tv_invite_guest;
    LinearLayout btn_share_invitation;
    TextView  tv_description;

    /**
     * Puts the model under the key "model", which onCreate reads back, and navigates the
     * activity's nav host to the ticket details destination.
     */
    public static void openActivity(Activity activity, TicketsModel ticketsModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", ticketsModel);
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.ticketDetailsFragment, bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Forces light mode for the whole app before the fragment is created, so the status bar
        // colours below are applied against a light theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        // Without arguments ticketsModel stays null, and init dereferences it right away. The
        // fragment must therefore be opened with the "model" bundle, as openActivity does.
        if (getArguments() != null) {
            ticketsModel = (TicketsModel) getArguments().getSerializable("model");
            // The status bar colour matches the ticket kind: grey for guest tickets and light blue
            // otherwise. It is applied only on API 23 and above, and onPause resets it to white.
            if (ticketsModel.isGuestTicket()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Window window = getActivity().getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.light_grey_ticket));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Window window = getActivity().getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.light_blue));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and init runs only on the first call. Later calls hand back the
        // same view tree with all its state.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.dialog_ticket_details, container, false);
            init();
        }
        return inflatedView;
    }

    private void init() {
        findViews();
        ticketDetailsPresenter = new TicketDetailsPresenter(this);
        // For guest tickets, filling the views waits for the invite list, because show_invite_qr
        // and the invite texts come from that response (see onLoadInviteList). Other tickets are
        // filled straight away.
        if (ticketsModel.isGuestTicket()) {
            ticketDetailsPresenter.getInviteList();
        } else {
            initViews();
            initListeners();
        }
        // Platinum list tickets get a fixed light grey background. Other tickets must supply a
        // colour string that Color.parseColor accepts, such as "#RRGGBB", or parsing throws.
        if (ticketsModel.isPlatinumList()) {
            toot_view.setBackgroundColor(Color.parseColor("#ededed"));
        } else{
            toot_view.setBackgroundColor(Color.parseColor(ticketsModel.getColor()));
        }
        // Both animations report to this fragment, but only the start of animation1 is acted on
        // (see onAnimationStart).
        animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.from_middle);
        animation2.setAnimationListener(this);
    }

    private void findViews() {
        toot_view = inflatedView.findViewById(R.id.toot_view);
        iv_back = inflatedView.findViewById(R.id.iv_back);
        tvTitle = inflatedView.findViewById(R.id.tv_title);
        iv_guest_of = inflatedView.findViewById(R.id.iv_guest_of);
        tv_guest_of_content = inflatedView.findViewById(R.id.tv_guest_of_content);
        tv_public_days = inflatedView.findViewById(R.id.tv_public_days);
        tv_public_days_content = inflatedView.findViewById(R.id.tv_public_days_content);
        tv_public_days_times = inflatedView.findViewById(R.id.tv_public_days_times);
        tv_vip_opening_content = inflatedView.findViewById(R.id.tv_vip_opening_content);
        tv_name = inflatedView.findViewById(R.id.tv_name);
        tv_type = inflatedView.findViewById(R.id.tv_type);
        tv_sales_text = inflatedView.findViewById(R.id.tv_sales_text);
        cl_new_times = inflatedView.findViewById(R.id.cl_new_times);
        cl_buy_additional_tickets = inflatedView.findViewById(R.id.cl_buy_additional_tickets);
        cl_guest_image = inflatedView.findViewById(R.id.cl_guest_image);
        cl_contact_vip_team = inflatedView.findViewById(R.id.cl_contact_vip_team);
        cl_contact_ticket_support = inflatedView.findViewById(R.id.cl_contact_ticket_support);
        iv_front_swap = inflatedView.findViewById(R.id.iv_front_swap);
        iv_swap = inflatedView.findViewById(R.id.iv_swap);
        iv_qr_code = inflatedView.findViewById(R.id.iv_qr_code);
        cl_qr_code = inflatedView.findViewById(R.id.cl_qr_code);
        cl_front_qr_code = inflatedView.findViewById(R.id.cl_front_qr_code);
        cl_sales_text = inflatedView.findViewById(R.id.cl_sales_text);
        iv_front_qr_code = inflatedView.findViewById(R.id.iv_front_qr_code);
        tv_details = inflatedView.findViewById(R.id.tv_details);
        tv_details_1 = inflatedView.findViewById(R.id.tv_details_1);
        tv_vip_opening = inflatedView.findViewById(R.id.tv_vip_opening);
        tv_guest_of = inflatedView.findViewById(R.id.tv_guest_of);
        tv_note = inflatedView.findViewById(R.id.tv_note);
        tv_pub_content = inflatedView.findViewById(R.id.tv_pub_content);
        tv_inv_content = inflatedView.findViewById(R.id.tv_inv_content);
        tv_prev_content = inflatedView.findViewById(R.id.tv_prev_content);
        tv_title2 = inflatedView.findViewById(R.id.tv_title2);
        tv_title3 = inflatedView.findViewById(R.id.tv_title3);
        rv_days = inflatedView.findViewById(R.id.rv_days);
        tv_booking_title = inflatedView.findViewById(R.id.tv_booking_title);
        view_11 = inflatedView.findViewById(R.id.view_11);
        view_22 = inflatedView.findViewById(R.id.view_22);
        tv_desc = inflatedView.findViewById(R.id.tv_desc);
        tv_pub = inflatedView.findViewById(R.id.tv_pub);
        tv_inv = inflatedView.findViewById(R.id.tv_inv);
        tv_prev = inflatedView.findViewById(R.id.tv_prev);
        btn_share_invitation = inflatedView.findViewById(R.id.btn_share_invitation);
        tv_invite_guest = inflatedView.findViewById(R.id.tv_invite_guest);
        tv_description = inflatedView.findViewById(R.id.tv_description);
        txt_contact = inflatedView.findViewById(R.id.txt_contact);

        // The share button starts hidden. Only the guest-ticket path in initViews makes it visible
        // again.
        btn_share_invitation.setVisibility(View.GONE);
    }

    /**
     * Can run several times: from init, from onLoadInviteList and from onLoadBookings. Each run
     * rewrites texts and visibilities, starts a new QR encoding thread and schedules a new flip
     * timer.
     */
    private void initViews() {
        // Most branches below read userModel without a null check, so a stored user is expected
        // here. Only the final VIP check allows for null.
        UserModel userModel = SharedPreferencesUtils.getUser();

        generateQRCode();
        txt_contact.setText(getResources().getString(R.string.contact_vip_team));
        // The VIP team is the default contact. Later branches switch to the general inquiry
        // contact for public-access users, "vip 2 - ad" users and 1-day or 3-day tickets.
        subject = "VIP inquiry";
        emailTo = "vip@fair.example";
        // Platinum list tickets and public-access users see "your ticket", and everyone else sees
        // "your invitation". In the non-platinum branch, guest tickets later get the guest
        // invitation title instead.
        if (ticketsModel.isPlatinumList() || userModel.isUserStatusIsPublicAccess()) {
            tvTitle.setText(getString(R.string.your_ticket));
        } else if (!ticketsModel.isPlatinumList()) {
            tvTitle.setText(getString(R.string.your_invitation));
        }

        // Platinum list layout: the user name goes into tv_type, the ticket type into tv_details,
        // and the opening hour into tv_details_1 with a leading newline. The VIP opening, public
        // days and guest-of rows are hidden, and the footer shows buying and ticket support
        // instead of the VIP contact.
        if (ticketsModel.isPlatinumList()) {
            cl_new_times.setVisibility(View.GONE);
            tv_title2.setVisibility(View.GONE);
            tv_title3.setVisibility(View.GONE);
            tv_type.setText(ticketsModel.getUser_name());
            tv_name.setVisibility(View.GONE);
            tv_details.setVisibility(View.VISIBLE);
            // The default tv_details text is kept when the type is null or empty.
            if(ticketsModel.getType() != null && !ticketsModel.getType().isEmpty()) {
                tv_details.setText(ticketsModel.getType());
            }
            tv_details_1.setVisibility(View.VISIBLE);
            tv_details_1.setText("\n" + ticketsModel.getPlatinumlist_ticket_opening_hour());
            tv_vip_opening.setVisibility(View.GONE);
            tv_vip_opening.setText(getString(R.string.opening_hours));
            tv_vip_opening_content.setVisibility(View.GONE);
            tv_vip_opening_content.setText(ticketsModel.getPlatinumlist_ticket_opening_hour());
            tv_public_days_times.setVisibility(View.GONE);
            tv_public_days.setVisibility(View.GONE);
            tv_public_days_content.setVisibility(View.GONE);
            tv_guest_of.setVisibility(View.GONE);
            tv_guest_of_content.setVisibility(View.GONE);
            iv_guest_of.setVisibility(View.GONE);
            cl_guest_image.setVisibility(View.GONE);
            tv_note.setText(getString(R.string.note_platinum_list));
            cl_buy_additional_tickets.setVisibility(View.GONE);
            cl_contact_vip_team.setVisibility(View.GONE);
            // This overrides the GONE set two lines above, so platinum tickets end with the buy
            // button visible.
            cl_buy_additional_tickets.setVisibility(View.VISIBLE);
            cl_contact_ticket_support.setVisibility(View.VISIBLE);
        } else {
            tv_public_days_content.setText(ticketsModel.getPublicDays());

            // The stored user type is lowercased and then compared ignoring case. "vip 2 - ad"
            // users and public-access users get no type label and are routed to the general
            // inquiry contact.
            if (userModel.getUserType().toLowerCase().equalsIgnoreCase("vip 2 - ad") || userModel.isUserStatusIsPublicAccess()) {
                tv_type.setVisibility(View.INVISIBLE);
                subject = "General Inquiry";
                emailTo = "info@fair.example";
                txt_contact.setText(getResources().getString(R.string.contact_art_dubai));

            } else {
                tv_type.setVisibility(View.VISIBLE);

            }

            // The trimmed, case-insensitive type names move any user to the general contact. For
            // example, " 3-day ticket " matches. A null type skips this step.
            if(ticketsModel.getType() != null && (ticketsModel.getType().trim().equalsIgnoreCase("1-Day Ticket") || ticketsModel.getType().trim().equalsIgnoreCase("3-Day Ticket" ))){
                subject = "General Inquiry";
                emailTo = "info@fair.example";
                txt_contact.setText(getResources().getString(R.string.contact_art_dubai));
            }

            tv_type.setText(ticketsModel.getUserType());
            tv_name.setText(ticketsModel.getUser_name());
            tv_vip_opening_content.setText(ticketsModel.getVipOpening());
            tv_public_days_times.setText(ticketsModel.getPublicDaysTimes());
            // In this branch these rows stay hidden. Their content appears in the tv_pub_content,
            // tv_inv_content and tv_prev_content sections instead.
            tv_public_days_content.setVisibility(View.GONE);
            tv_public_days_times.setVisibility(View.GONE);
            tv_public_days.setVisibility(View.GONE);
            tv_vip_opening_content.setVisibility(View.GONE);
            tv_vip_opening.setVisibility(View.GONE);

            // getPublicDays must not be null. An empty value hides the public days heading and
            // content. Otherwise newlines become <br> because Html.fromHtml collapses plain line
            // breaks.
            if (ticketsModel.getPublicDays().isEmpty()) {
                tv_pub.setVisibility(View.GONE);
                tv_pub_content.setVisibility(View.GONE);
            } else {
                tv_pub_content.setText(Html.fromHtml(ticketsModel.getPublicDays().replaceAll("\n", "<br>")));

                // The public-access description appears only when public days exist.
                if(userModel.isUserStatusIsPublicAccess()){
                    tv_desc.setVisibility(View.VISIBLE);
                    tv_desc.setText(userModel.getTextDescIsPublicAccess());
                }
            }

            // The invitation-only section needs non-empty text and a user without public access.
            // Otherwise its heading, the divider view_22 and the content are all hidden.
            if (!ticketsModel.getBy_invitation_only().isEmpty() && !userModel.isUserStatusIsPublicAccess()) {
                tv_inv_content.setText(Html.fromHtml(ticketsModel.getBy_invitation_only()));
            } else {
                tv_inv.setVisibility(View.GONE);
                view_22.setVisibility(View.GONE);
                tv_inv_content.setVisibility(View.GONE);
            }

            // An empty VIP opening text hides the preview heading, its divider view_11 and the
            // content together.
            if (ticketsModel.getVipOpening().isEmpty()) {
                tv_prev.setVisibility(View.GONE);
                view_11.setVisibility(View.GONE);
                tv_prev_content.setVisibility(View.GONE);
            } else {
                tv_prev_content.setText(Html.fromHtml(ticketsModel.getVipOpening()));
            }

            // Guest tickets also get the share invitation button, whose listener opens
            // ShareInvitationActivity.
            if (ticketsModel.isGuestTicket()) {
                tvTitle.setText(getString(R.string.your_guest_invitation));
                btn_share_invitation.setVisibility(View.VISIBLE);
            }

            // Defaults to false. The cached home ordering decides: every entry named "book"
            // (ignoring case) overwrites the flag with its own visibility, so with several such
            // entries the HashMap's iteration order picks the winner.
            boolean isBookVisible = false;
            HashMap<String, OrderingAndViewingModel> orderingAndViewingModelHashMap = SharedPreferencesUtils.getHomeOrderResponse();
            if(orderingAndViewingModelHashMap != null) {
                Iterator<String> iterator = orderingAndViewingModelHashMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    OrderingAndViewingModel orderingAndViewingModel = orderingAndViewingModelHashMap.get(key);
                    if (orderingAndViewingModel != null) {
                        if (orderingAndViewingModel.getName().equalsIgnoreCase("book")) {
                            isBookVisible = orderingAndViewingModel.isVisible();
                        }
                    }
                }
            }
            // The clickable "select your time slot" prompt is shown only when no slot is booked
            // yet and booking is visible. Otherwise the plain booked-slot text is shown.
            if (!ticketsModel.isTimeSlotBooked() && isBookVisible) {
                String ticket = getString(R.string.ticket_without_time_slot);
                tv_title2.setText(ticket);
                SpannableString spannableString = new SpannableString(tv_title2.getText().toString());
                ClickableSpan wordClick = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Rechecked when tapped, with the opposite default. A missing map or
                        // missing "book" entry allows navigation, and the loop stops at the first
                        // hidden "book" entry, so any hidden entry blocks it.
                        boolean isBookVisible = true;
                        HashMap<String, OrderingAndViewingModel> orderingAndViewingModelHashMap = SharedPreferencesUtils.getHomeOrderResponse();
                        if(orderingAndViewingModelHashMap != null) {
                            Iterator<String> iterator = orderingAndViewingModelHashMap.keySet().iterator();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                OrderingAndViewingModel orderingAndViewingModel = orderingAndViewingModelHashMap.get(key);
                                if (orderingAndViewingModel != null) {
                                    if (orderingAndViewingModel.getName().equalsIgnoreCase("book")) {
                                        isBookVisible = orderingAndViewingModel.isVisible();
                                        if(!isBookVisible){
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if(!isBookVisible) {
                            return;
                        }
                        UserModel userModel = SharedPreferencesUtils.getUser();
                        if (userModel != null) {
                            // Only VIP users whose type is not the ICP programme (ignoring case)
                            // navigate to slot booking. For everyone else the tap does nothing.
                            if (userModel.isUserVIP() && !userModel.getUserType().equalsIgnoreCase("international collector's programme - icp")) {
                                Navigation.findNavController(inflatedView).navigate(R.id.action_ticket_details_to_book_slot);
                            }
                        }
                    }
                };
                // The span covers the last occurrence of the 21-character phrase. For example, a
                // phrase starting at index 30 gives a span of 30 to 51. The string resource must
                // contain the phrase in exactly this lowercase form, because lastIndexOf is
                // case-sensitive and returns -1 when it is absent.
                int startWord = tv_title2.getText().toString().lastIndexOf("select your time slot");
                int startWordEnd = tv_title2.getText().toString().lastIndexOf("select your time slot") + 21;
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startWord, startWordEnd, 0);
                spannableString.setSpan(wordClick, startWord, startWordEnd, 0);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), startWord, startWordEnd, 0);
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                tv_title2.setMovementMethod(LinkMovementMethod.getInstance());
                tv_title2.setText(spannableString);
            } else {
                tv_title2.setText(getString(R.string.ticket_with_time_slot));
            }

            // Guest tickets always end with ticket_with_time_slot_new, replacing either title
            // chosen above, including its clickable span.
            if (ticketsModel.isGuestTicket()) {
                tv_title2.setText(R.string.ticket_with_time_slot_new);
            }
            // Set before the check below. When the host is null or empty, the whole guest-of group
            // is hidden, so the text is never seen.
            tv_guest_of_content.setText(getString(R.string.guest_of) + " " + ticketsModel.getTicketSponsorOrHost());

            if (ticketsModel.getTicketSponsorOrHost() == null || ticketsModel.getTicketSponsorOrHost().isEmpty()) {
                tv_guest_of_content.setVisibility(View.GONE);
                tv_guest_of.setVisibility(View.GONE);
                iv_guest_of.setVisibility(View.GONE);
                cl_guest_image.setVisibility(View.GONE);
            }

            // getDatesOfBooking must be non-null. With no bookings the adapter is not created
            // here; onLoadBookings runs this again once bookings arrive.
            if (ticketsModel.getDatesOfBooking().isEmpty()) {
                rv_days.setVisibility(View.GONE);
                tv_booking_title.setVisibility(View.GONE);
            } else {
                rv_days.setVisibility(View.VISIBLE);
                tv_booking_title.setVisibility(View.VISIBLE);
                bookingTimesAdapter = new BookingTimesAdapter(getActivity(), new EditTimeSlotView() {
                    @Override
                    public void onEdit() {
                        UserModel userModel = SharedPreferencesUtils.getUser();
                        if (userModel != null) {
                            if (userModel.isUserVIP() && !userModel.getUserType().equalsIgnoreCase("international collector's programme - icp")) {
                                Navigation.findNavController(inflatedView).navigate(R.id.action_ticket_details_to_book_slot);
                            }
                        }
                    }

                    @Override
                    public void onCancel(BookedTimeSlotModel bookedTimeSlotModel) {
                        DialogHelper.showConfirmCancelOneBookingDialog(getActivity(), bookedTimeSlotModel.getTime(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ticketDetailsPresenter.cancelBookingData(bookedTimeSlotModel.getSlot_id());
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                });
                // A top-to-bottom list of the booked days. The adapter receives the model's own
                // list, the same one that onSlotCanceled later edits in place.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                rv_days.setLayoutManager(linearLayoutManager);
                rv_days.setAdapter(bookingTimesAdapter);
                bookingTimesAdapter.setList(ticketsModel.getDatesOfBooking());
            }

            // The non-platinum footer shows only the contact button, whose target depends on the
            // subject and emailTo chosen above.
            cl_contact_vip_team.setVisibility(View.VISIBLE);
            cl_buy_additional_tickets.setVisibility(View.GONE);
            cl_contact_ticket_support.setVisibility(View.GONE);
            // The host image is requested only while the guest-of row is still visible, meaning a
            // host name exists. Success shows the image container, and any load error (such as a
            // bad URL) hides it.
            if (iv_guest_of.getVisibility() == View.VISIBLE) {
                Picasso.get().load(ticketsModel.getTicketSponsorOrHostImage()).into(iv_guest_of, new Callback() {
                    @Override
                    public void onSuccess() {
                        iv_guest_of.setVisibility(View.VISIBLE);
                        cl_guest_image.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Exception e) {
                        iv_guest_of.setVisibility(View.GONE);
                        cl_guest_image.setVisibility(View.GONE);
                    }
                });
            }

            // The Salesforce text takes priority and getText is the fallback. TextUtils.isEmpty
            // treats null as empty, so when both are missing the section stays hidden.
            cl_sales_text.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(ticketsModel.getSales_force_text())){
                cl_sales_text.setVisibility(View.VISIBLE);
                tv_sales_text.setText(Html.fromHtml(ticketsModel.getSales_force_text()));
            } else if(!TextUtils.isEmpty(ticketsModel.getText())){
                cl_sales_text.setVisibility(View.VISIBLE);
                tv_sales_text.setText(Html.fromHtml(ticketsModel.getText()));
            }
        }
        // VIP users get their pass image on the front face, with the swap icon tinted white. A URL
        // ending in ".gif" (any case) is loaded as an animated GIF and anything else as a still
        // image. An empty pass image leaves the front unchanged.
        if (userModel != null && userModel.isUserVIP()) {
            iv_front_swap.setColorFilter(getResources().getColor(R.color.white));
            if (!TextUtils.isEmpty(ticketsModel.getPass_image())) {
                if (ticketsModel.getPass_image().toLowerCase().endsWith(".gif")) {
                    Glide.with(getActivity()).asGif().load(ticketsModel.getPass_image()).into(iv_front_qr_code);
                } else {
                    Glide.with(getActivity()).load(ticketsModel.getPass_image()).into(iv_front_qr_code);
                }
            }
        } else if (ticketsModel.isPlatinumList()) {
            int background = 0;
            if (!ticketsModel.getPlatinumlist_event_date().isEmpty()) {
                if(ticketsModel.getType() != null && ticketsModel.getType().trim().equalsIgnoreCase("1-Day Ticket")) {
                    background = R.drawable.public_1d;
                    subject = "General Inquiry";
                    emailTo = "info@fair.example";
                    txt_contact.setText(getResources().getString(R.string.contact_art_dubai));
                } else if(ticketsModel.getType() != null && ticketsModel.getType().trim().equalsIgnoreCase("3-Day Ticket")) {
                    background = R.drawable.public_3d;
                    subject = "General Inquiry";
                    emailTo = "info@fair.example";
                    txt_contact.setText(getResources().getString(R.string.contact_art_dubai));
                }
            }
            // A non-null image URL wins over the drawable chosen above.
            if (ticketsModel.getImage() != null) {
                Glide.with(getActivity()).asGif().load(ticketsModel.getImage()).into(iv_front_qr_code);
            } else {
                Glide.with(getActivity()).asGif().load(background).into(iv_front_qr_code);
            }
        }

        // Both swap icons start animation1 on cl_qr_code. The face switch itself happens in
        // onAnimationStart, which picks the direction from isFrontOfCardShowing.
        iv_front_swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_qr_code.clearAnimation();
                cl_qr_code.setAnimation(animation1);
                cl_qr_code.startAnimation(animation1);
            }
        });

        iv_swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_qr_code.clearAnimation();
                cl_qr_code.setAnimation(animation1);
                cl_qr_code.startAnimation(animation1);
            }
        });


        // When show_invite_qr is set, the front face is shown unless the back is already visible,
        // and the description is hidden. Otherwise both faces are hidden and the description
        // appears if one was sent. Any exception is printed and swallowed, so the timer below is
        // still scheduled.
        try {
            tv_invite_guest.setText(ticketsModel.getGuest_invite_top_text());
            if (ticketsModel.isShow_invite_qr()) {
                if (cl_qr_code.getVisibility() != View.VISIBLE) {
                    cl_front_qr_code.setVisibility(View.VISIBLE);
                }
                tv_description.setVisibility(View.GONE);
            } else {
                if (ticketsModel.getGuest_invite_top_desc() != null) {
                    tv_description.setText(ticketsModel.getGuest_invite_top_desc());
                    tv_description.setVisibility(View.VISIBLE);
                }
                cl_front_qr_code.setVisibility(View.GONE);
                cl_qr_code.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // delay animation to initial screen
        Timer timer = new Timer();
        // Each run of initViews schedules a one-shot flip. After 3000 ms, and only while the
        // fragment is attached, the card turns to its QR back on the UI thread if the invite QR is
        // allowed and the back is not showing yet. Cancelling inside run ends the timer's thread
        // after this single task.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (ticketsModel.isShow_invite_qr()) {
                            if (cl_qr_code.getVisibility() != View.VISIBLE) {
                                cl_qr_code.clearAnimation();
                                cl_qr_code.setAnimation(animation1);
                                cl_qr_code.startAnimation(animation1);
                            }
                        }
                    });
                }
            }
        }, 3000);
    }

    /**
     * For guest tickets this runs only after the invite list arrives. Each later call replaces the
     * click listeners rather than adding to them.
     */
    private void initListeners() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        cl_buy_additional_tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyTicketActivity.openActivity(getActivity());
            }
        });


        cl_contact_ticket_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticket support always uses a fixed address and subject, independent of the
                // subject and emailTo fields.
                String mail_link = "mailto:" + "info@fair.example" + "?subject=" + "Need Ticket support helper";
                MailHelper.openMailIntent(TicketDetailsActivity.this, mail_link, "");
            }
        });

        cl_contact_vip_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so the mail goes to the target chosen by the
                // most recent initViews run.
                String mail_link = "mailto:" + emailTo + "?subject=" + subject;
                MailHelper.openMailIntent(TicketDetailsActivity.this, mail_link, "");
            }
        });
        btn_share_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ShareInvitationActivity.class);
                // Returning from the share screen triggers onActivityResult, which reloads the
                // invite list.
                startActivityForResult(i, 101);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request or result code. The reloaded invite list leads to onLoadInviteList,
        // which refills the views and listeners.
        ticketDetailsPresenter.getInviteList();
    }

    private void generateQRCode() {
        // Encodes off the main thread, then posts the finished bitmap back. A new thread is
        // started on every initViews run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                iv_qr_code.getMeasuredWidth();
                Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
                // UTF-8 lets non-ASCII QR payloads encode correctly, and a margin of 1 keeps the
                // quiet zone to one module.
                hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                hintMap.put(EncodeHintType.MARGIN, 1);

                QRCodeWriter qrCodeWriter = new QRCodeWriter();
                try {
                    // Both requested sizes are 200, so the matrix is square (at least 200 on each
                    // side).
                    BitMatrix encode = qrCodeWriter.encode(ticketsModel.getQrCode(), BarcodeFormat.QR_CODE, 200, 200, hintMap);
                    int width = encode.getWidth();
                    int height = encode.getHeight();


                    // RGB_565 is enough for pure black and white and uses half the memory of
                    // ARGB_8888. Each matrix cell maps to one pixel, so a 200 by 200 matrix means
                    // 40,000 setPixel calls.
                    Bitmap qrImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    for (int i = 0; i < width; i++) {
                        for (int j = 0; j < height; j++) {
                            qrImage.setPixel(i, j, encode.get(i, j) ? Color.BLACK : Color.WHITE);
                        }
                    }
                    // ImageView must be updated on the UI thread, so the bitmap is handed over
                    // through the activity.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_qr_code.setImageBitmap(qrImage);
                        }
                    });
                } catch (WriterException e) {
                    // On an encoding failure the trace is printed and the QR image view keeps
                    // whatever it showed before.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the status bar to white when leaving, undoing the ticket colour set in onCreate.
        // This applies on API 23 and above only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }


    @Override
    public void showLoading() {
        // The HUD is created on first use and then reused. The isShowing check keeps repeated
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
        // Does nothing if showLoading has never run.
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    @Override
    public void onLoadBookings(List<BookedTimeSlotModel> bookedTimeSlotModels) {
        // The adapter exists only if the ticket had bookings when initViews ran. Otherwise loaded
        // bookings go into the model and initViews runs again to show them.
        if (bookingTimesAdapter != null) {
            ticketsModel.setDatesOfBooking(bookedTimeSlotModels);
            bookingTimesAdapter.setList(bookedTimeSlotModels);
        } else if (!bookedTimeSlotModels.isEmpty()) {
            ticketsModel.setDatesOfBooking(bookedTimeSlotModels);
            initViews();
        }
    }

    @Override
    public void onSlotCanceled(int slot_id) {
        // Removes every matching slot from the model's list in place. That is the same list the
        // adapter holds, and it must be non-null, as must bookingTimesAdapter. For example, with
        // slots 5 and 7, cancelling 5 leaves 7 and sets the booked-slot title.
        List<BookedTimeSlotModel> bookedTimeSlotModels = ticketsModel.getDatesOfBooking();
        for(int i = 0; i < bookedTimeSlotModels.size(); i++) {
            if(bookedTimeSlotModels.get(i).getSlot_id() == slot_id) {
                bookedTimeSlotModels.remove(i);
            }
        }
        bookingTimesAdapter.setList(bookedTimeSlotModels);
        // Once no bookings remain, the list and its heading are hidden and the clickable booking
        // prompt returns, built the same way as in initViews.
        if (bookedTimeSlotModels.isEmpty()) {
            rv_days.setVisibility(View.GONE);
            tv_booking_title.setVisibility(View.GONE);
            String ticket = getString(R.string.ticket_without_time_slot);
            tv_title2.setText(ticket);
            SpannableString spannableString = new SpannableString(tv_title2.getText().toString());
            // Unlike the initViews version, this handler does not consult the "book" visibility.
            // It applies only the VIP and non-ICP rule.
            ClickableSpan wordClick = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    UserModel userModel = SharedPreferencesUtils.getUser();
                    if (userModel != null) {
                        if (userModel.isUserVIP() && !userModel.getUserType().equalsIgnoreCase("international collector's programme - icp")) {
                            Navigation.findNavController(inflatedView).navigate(R.id.action_ticket_details_to_book_slot);
                        }
                    }
                }
            };
            int startWord = tv_title2.getText().toString().lastIndexOf("select your time slot");
            int startWordEnd = tv_title2.getText().toString().lastIndexOf("select your time slot") + 21;
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startWord, startWordEnd, 0);
            spannableString.setSpan(wordClick, startWord, startWordEnd, 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), startWord, startWordEnd, 0);
            tv_title2.setMovementMethod(LinkMovementMethod.getInstance());
            tv_title2.setText(spannableString);
        } else {
            tv_title2.setText(getString(R.string.ticket_with_time_slot));
        }
    }

    @Override
    public void onLoadInviteList(JSONObject jsonObject) {
        try {
            if(jsonObject != null) {
                if (jsonObject.has("show_invite_qr")) {
                    ticketsModel.setShow_invite_qr(jsonObject.getBoolean("show_invite_qr"));
                }

                if (jsonObject.has("guest_invite_top_desc")) {
                    ticketsModel.setGuest_invite_top_desc(jsonObject.getString("guest_invite_top_desc"));
                }

                if (jsonObject.has("guest_invite_top_text")) {
                    ticketsModel.setGuest_invite_top_text(jsonObject.getString("guest_invite_top_text"));
                }
            }

            initViews();
            initListeners();

        } catch (Exception e) {
            e.printStackTrace();
            initViews();
            initListeners();
        }
    }

    @Override
    public void onResume() {
        // Bookings are reloaded every time the fragment resumes, including the first time. The
        // checks skip this if init has not created the presenter or no model was passed.
        super.onResume();
        if (ticketDetailsPresenter != null) {
            if(ticketsModel != null) {
                ticketDetailsPresenter.loadBookingData(ticketsModel.isGuestTicket());
            }
        }
    }

    /**
     * Only animation1 is handled. At its start the faces switch at once and animation2 plays on
     * the newly visible face. For example, with the front showing, the flag becomes false,
     * cl_qr_code becomes visible and from_middle runs on it. The next flip reverses this onto
     * cl_front_qr_code.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        if (animation == animation1) {
            if (isFrontOfCardShowing) {
                isFrontOfCardShowing = false;
                cl_qr_code.setVisibility(View.VISIBLE);
                cl_front_qr_code.setVisibility(View.GONE);
                cl_qr_code.clearAnimation();
                cl_qr_code.setAnimation(animation2);
                cl_qr_code.startAnimation(animation2);
            } else {
                isFrontOfCardShowing = true;
                cl_qr_code.setVisibility(View.GONE);
                cl_front_qr_code.setVisibility(View.VISIBLE);
                cl_front_qr_code.clearAnimation();
                cl_front_qr_code.setAnimation(animation2);
                cl_front_qr_code.startAnimation(animation2);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
