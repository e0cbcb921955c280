/*
 * Supplies three fixed pages, Free, Paid and Downloaded, each holding a RecyclerView of ebooks.
 * When a page is created, its list is loaded from UserDatabase for that position and handed to a
 * new EbookAdapter. An empty-state label is shown when the list has no items. The ebooks,
 * layoutManager and emptyView fields are overwritten by each page that is built, so after several
 * pages are created they refer to the one built last.
 */
package com.seltavik.mw.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltavik.mw.database.UserDatabase;
import com.seltavik.mw.dto.BannerInfo;
import com.seltavik.mw.wordBlues.R;

import java.util.ArrayList;

public class EbookPagerAdapter extends PagerAdapter {

    private Context context;
    private LinearLayoutManager layoutManager;
    private ArrayList<BannerInfo> ebooks;

    private TextView emptyView;

    public EbookPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Position decides the content: 0 loads lite ebooks, 1 pro ebooks and 2 downloaded ebooks,
        // matching the titles from getPageTitle.
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ebook, null);
        // The page is inserted at child index 0 of the container.
        container.addView(view, 0);
        switch(position) {
            case 0 :
                ebooks = UserDatabase.getInstance(context).getLiteEbooks();
                break;
            case 1 :
                ebooks = UserDatabase.getInstance(context).getProEbooks();
                break;
            case 2 :
                ebooks = UserDatabase.getInstance(context).getDownloadedEbooks();
                break;
        }

        emptyView = (TextView) view.findViewById(R.id.tv_no_item);

        // The label is hidden when the list has at least one item and shown when it is empty.
        if (ebooks.size() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        RecyclerView ebookList = (RecyclerView) view.findViewById(R.id.rv_ebooks);
        layoutManager = new LinearLayoutManager(context);
        // Fixed size tells the RecyclerView that changes to its items will not change its own
        // size.
        ebookList.setHasFixedSize(true);
        ebookList.setLayoutManager(layoutManager);
        ebookList.setAdapter(new EbookAdapter(context, ebooks));

        return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions other than 0 to 2 get a null title.
        String title = null;

        switch(position) {
            case 0 :
                title = "Free";
                break;
            case 1 :
                title = "Paid";
                break;
            case 2 :
                title = "Downloaded";
                break;
        }
        return title;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
