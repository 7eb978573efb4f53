/*
 * Shows one news item that is passed in the arguments under "news". It shows the date, the title
 * with its HTML handled, the details rendered in a WebView with a bundled font, and the image
 * loaded by Picasso. onCreate reads the argument. onCreateView either returns the bare layout
 * after a toast or fills it through iniUI and wires the back button.
 */
package com.britevan.dubaiart.news.view.fragments;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.news.model.NewsModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.squareup.picasso.Picasso;

public class NewsDetails extends Fragment {
    View view;
    ImageView imgBack, img_news;
    TextView tvTitle, tvDate;
    WebView tvDesc;
    private NewsModel newsModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one NewListFragment uses when it navigates here.
        if (getArguments() != null && getArguments().containsKey("news")) {
            newsModel = getArguments().getParcelable("news");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news_details, container, false);

        // Returning early skips iniUI, which reads from newsModel on every line, so the screen
        // stays empty instead of failing.
        if (newsModel == null) {
            DialogHelper.showToast(getActivity(), "news is not passed to this view");
            return view;
        }

        iniUI();
        onClickListener();


        return view;
    }


    void iniUI() {
        tvDate = view.findViewById(R.id.tv_date);
        tvDesc = view.findViewById(R.id.tv_description);
        tvTitle = view.findViewById(R.id.tv_title);
        imgBack = view.findViewById(R.id.img_back);
        img_news = view.findViewById(R.id.img_news);

        tvDate.setText(newsModel.getDate());
        // Html.fromHtml turns markup and entities in the title into styled text for the TextView.
        CharSequence marked_string = Html.fromHtml(newsModel.getTitle());
        tvTitle.setText(marked_string);
        String description = newsModel.getDetails();
        // Decodes a few entities so that escaped markup in the details becomes real tags for the
        // WebView. For example, "&lt;p&gt;Hi&lt;/p&gt;" becomes "<p>Hi</p>", "&#13;" becomes a
        // newline and "&#8217;" becomes a right single quote. replaceAll treats each pattern as a
        // regex, and none of these contain special characters.
        description = description.replaceAll("&#160;", " ")
                .replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&#13;", "\n")
                .replaceAll("&#8217;", "\u2019");

        // The page body below is built from this string's plain text, that is, the decoded
        // details.
        SpannableString URLSpannableString = new SpannableString(description);
        Linkify.addLinks(URLSpannableString, Linkify.ALL);
        // Wraps the details in a page whose CSS declares a font from the app assets for the body
        // and draws links in black.
        String newstring = "<html><head>" +
                "<style type=\"text/css\">" +
                "@font-face {font-family: MyFont;" +
                "src: url(\"file:///android_asset/fonts/gotham_book.otf\")}" +
                "body {font-family: MyFont;} a{color:#000;}" +
                "</style>" +
                "</head><body>" + URLSpannableString.toString() +
                "</body></html>";

        // The page is loaded from a string with no base URL, using UTF-8.
        tvDesc.loadDataWithBaseURL(null, newstring, "text/html", "UTF-8", null);

        // Picasso fetches the image in the background and fills img_news when it arrives.
        Picasso.get().load(newsModel.getImage_url()).into(img_news);

    }

    void onClickListener() {
        imgBack.setOnClickListener(v -> {
            requireActivity().onBackPressed();
        });

    }
}
