/*
 * Shows one loaded model's title, HTML-decoded description in a WebView, and image, with back,
 * share and open-link actions. onCreate creates a WheelyDataPresenter with this fragment as its
 * WheelyView. onCreateView inflates the layout, looks up the views, then wires the click
 * listeners. showLoading and hideLoading toggle a progress HUD, and onWheelyDetails binds a model
 * and stores it for the share and link handlers and for rebinding.
 */
package com.britevan.dubaiart.wheely.view.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.utils.view.KProgressHUD;
import com.britevan.dubaiart.wheely.model.WheelyModel;
import com.britevan.dubaiart.wheely.presenter.WheelyDataPresenter;
import com.britevan.dubaiart.wheely.view.WheelyView;
import com.squareup.picasso.Picasso;

public class WheelyFragment extends Fragment implements WheelyView {

    View view;
    ImageView imgBack;
    TextView tvDate;
    TextView tvTitle;
    WebView tvDesc;
    ImageView img_wheely;
    private ImageView img_share;
    private ConstraintLayout cl_wheely;
    private WheelyModel wheelyModel;
    private KProgressHUD progressHUD;

    public WheelyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No reference to the presenter is kept here, so results reach the fragment only through
        // the WheelyView methods below.
        new WheelyDataPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_wheely, container, false);
        // Must run before onClickListener, which attaches listeners to the views this looks up.
        iniUI();
        onClickListener();
        // Back from the back stack, onCreate doesn't run again: the loaded offer is bound anew.
        if (wheelyModel != null)
            onWheelyDetails(wheelyModel);
        return view;
    }

    void iniUI() {
        tvDate = view.findViewById(R.id.tv_date);
        tvDesc = view.findViewById(R.id.tv_description);
        tvTitle = view.findViewById(R.id.tv_title);
        imgBack = view.findViewById(R.id.img_back);
        img_wheely = view.findViewById(R.id.img_wheely);
        cl_wheely = view.findViewById(R.id.cl_wheely);
        img_share = view.findViewById(R.id.img_share);
    }

    void onClickListener() {

        imgBack.setOnClickListener((v) -> {
            requireActivity().onBackPressed();
        });

        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wheelyModel != null) {
                    // For title "Tour" and link L the text is the title, ` at "Art Dubai"`, two
                    // newlines, then L; the same string also goes in as the subject.
                    String shareText = wheelyModel.getTitle() + " at \"Art Dubai\" \n\n";
                    shareText += wheelyModel.getLink();

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareText);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The chooser lets the user pick the target app instead of any stored default.
                    startActivity(Intent.createChooser(shareIntent, "choose.."));
                }
            }
        });

        cl_wheely.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until a model with a link has been delivered.
                if (wheelyModel != null && wheelyModel.getLink() != null) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(wheelyModel.getLink()));
                    startActivity(i);
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // The HUD is created once and reused, and the isShowing check stops a second show while
        // one is visible.
        if (progressHUD == null)
            progressHUD = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);
        if (!progressHUD.isShowing())
            progressHUD.show();
    }

    @Override
    public void hideLoading() {
        // Only dismisses if showLoading has created the HUD.
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    @Override
    public void onRequestError(String error) {

    }

    @Override
    public void onWheelyDetails(WheelyModel wheelyModel) {
        // Stored first so the share and open-link handlers see this model even before the views
        // are filled.
        this.wheelyModel = wheelyModel;
        tvTitle.setText(Html.fromHtml(wheelyModel.getTitle()));

        // The content must not be null. Escaped entities become real characters, e.g. "&lt;b&gt;"
        // becomes "<b>", so encoded markup renders as HTML.
        String strDecoded = wheelyModel.getContent().replaceAll("&#160;", " ").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&#13;", "\n").replaceAll("&#8217;","\u2019");

        SpannableString linksString = new SpannableString(strDecoded);

        Linkify.addLinks(linksString, Linkify.ALL);

        // toString drops the spans, so the decoded content is placed in the body, styled with an
        // asset font and black links.
        String htmlString = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/gotham_book.otf\")}body {font-family: MyFont;} a{color:#000;}</style></head><body>"+linksString.toString()+"</body></html>";
        tvDesc.loadDataWithBaseURL(null,htmlString,"text/html", "UTF-8", null);


        // Picasso fetches the image asynchronously and sets it on the view when done.
        Picasso.get().load(wheelyModel.getImage()).into(img_wheely);
    }
}
