/*
 * Fills a RecyclerView with ebook rows taken from a list of BannerInfo. Each bind sets the icon,
 * title, description and price, and wires the action button. A tap on a downloaded book opens its
 * file from the extraction path stored in shared preferences. If that file is gone, a dialog
 * offers to download it again. Otherwise the tap downloads the book, either directly for free
 * books or after a coin-balance check that can lead to the refill screen instead. downloadEbook is
 * the single entry point for downloads, and it first checks for a network and for a download
 * already in progress.
 */
package com.seltavik.mw.adapter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.seltavik.mw.database.EbookDownloadTask;
import com.seltavik.mw.dto.BannerInfo;
import com.seltavik.mw.util.AppUtils;
import com.seltavik.mw.wordBlues.FreeCoinDialog;
import com.seltavik.mw.wordBlues.Home;
import com.seltavik.mw.wordBlues.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists ebooks as rows with a title, an icon, a price and one action button. A row counts as
 * downloaded when isDownloaded() is true. Otherwise the "Lite" code marks it free and any other code
 * costs 100 coins.
 */
public class EbookAdapter extends RecyclerView.Adapter<EbookAdapter.EbookViewHolder> {

    /**
     * The list is kept by reference, so rows reflect whatever the caller's list holds when they
     * are bound.
     */
    private Context context;
    private ArrayList<BannerInfo> ebooks;
    private LayoutInflater inflater;

    public EbookAdapter(Context context, ArrayList<BannerInfo> ebooks) {
        this.context = context;
        this.ebooks = ebooks;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return ebooks.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just the position, so they change whenever items move in the list.
        return position;
    }

    @Override
    public void onBindViewHolder(final EbookViewHolder holder, final int position) {
        final BannerInfo ebook = ebooks.get(position);

        // check network availability and download icon
        if (AppUtils.isNetworkAvailable(context)) {
            // The icon is requested only when a network is available; offline, no load is started
            // for this row.
            Picasso.with(context).load(ebook.getThumbnailUrl()).into(holder.iconView);
        }
        holder.titleView.setText(ebook.getTitle());
        holder.descriptionView.setText(ebook.getDescription());

        if (ebook.isDownloaded()){
            // set action button text to open when ebook already downloaded
            holder.priceView.setVisibility(View.INVISIBLE);
            holder.actionButton.setText(R.string.open);
        } else {
            // set action button text to get when ebook not downloaded and price label to free/dracoins, accordingly
            if (ebook.getCode().equals("Lite")) {
                // The price label joins a number with the coin-name string, for example "0" or
                // "100" followed by that string.
                holder.priceView.setText("0" + context.getString(R.string.dracoin));
                holder.actionButton.setText(R.string.get);
            } else {
                holder.priceView.setText("100" + context.getString(R.string.dracoin));
                holder.actionButton.setText(R.string.use_coins);
            }
        }

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The state and code are read from the list again at tap time, using the position
                // captured when the row was bound.
                if (ebooks.get(position).isDownloaded()) {

                    SharedPreferences prefrances = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE);

                    // The book path is the stored extraction path with the ebook's message
                    // appended; if no path is stored, only the message is used.
                    File file = new File(prefrances.getString("extractionPath", "") + ebook.getMessage());
                    if(file.exists()) {

                        try {
                            String openBookPath = prefrances.getString("extractionPath", "") + ebook.getMessage();
                            // Opening is delegated to an external reader through the intent
                            // AppUtils builds for the file.
                            context.startActivity(AppUtils.buildOpenFileIntent(openBookPath, context));//opens the book in an installed reader

                        }catch (ActivityNotFoundException ane){
                            // When no app can handle the intent, a dialog offers the store page of
                            // a reader app or a cancel that does nothing more.
                            AlertDialog.Builder b = new AlertDialog.Builder(context);

                            b.setMessage(context.getString(R.string.no_supported_reader_error));

                            b.setPositiveButton(R.string.get_reader, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.neverland.alreader"));
                                    context.startActivity(intent);
                                }
                            });
                            b.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener(){

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //do nothing
                                }
                            });
                            b.show();// show AlertDialog if no readers found.

                        } catch (Exception ae) {
                            ae.printStackTrace();
                        }
                    } else {
                        // A book marked downloaded whose file is missing goes through the
                        // re-download dialog instead of opening.
                        showDeletedDialog(position);
                    }
                } else {
                    if (ebooks.get(position).getCode().equals("Lite")) {
                        downloadEbook(position);
                    } else {
                        SharedPreferences prefrances = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE);
                        // The balance defaults to 2000 when no coin count has been stored yet.
                        int userCoins = prefrances.getInt("coins",2000);

                        // The balance must stay above zero after 100 is taken off: with 150 coins,
                        // 150 - 100 = 50 passes and the download starts; with exactly 100, the
                        // result is 0 and the refill screen is shown. No coins are deducted in
                        // this method.
                        if ((userCoins - 100) > 0) {
                            downloadEbook(position);
                        }else {
                            // The refill screen is only shown while Home.appContext is set;
                            // otherwise the tap does nothing.
                            if (Home.appContext != null) {
                                Intent intent = new Intent(context, FreeCoinDialog.class);
                                // The message text comes from the Home instance held in
                                // Home.appContext, so that field must refer to a Home when it is
                                // non-null.
                                intent.putExtra("message" ,  ((Home) Home.appContext).getLocalizedString(R.string.msgRefillOptions) );
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public EbookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the RecyclerView apply its own
        // layout params and add the row itself.
        View v = inflater.inflate(R.layout.item_list_ebook, parent, false);
        EbookViewHolder ebookViewHolder = new EbookViewHolder(v);
        return ebookViewHolder;
    }

    public class EbookViewHolder extends RecyclerView.ViewHolder {

        protected TextView titleView;
        protected TextView descriptionView;
        protected TextView priceView;
        protected Button actionButton;
        protected ImageView iconView;

        public EbookViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tv_ebook_name);
            descriptionView = (TextView) v.findViewById(R.id.tv_ebook_description);
            // The description scrolls inside its own view instead of growing the row.
            descriptionView.setMovementMethod(new ScrollingMovementMethod());
            priceView = (TextView) v.findViewById(R.id.tv_ebook_price);
            actionButton = (Button) v.findViewById(R.id.btn_get);
            iconView = (ImageView) v.findViewById(R.id.iv_ebook_icon);
        }
    }

    /**
     * Starts an EbookDownloadTask for the book at this position only when a network is available
     * and AppUtils reports no download in progress. Each other case shows a message dialog
     * instead.
     */
    private void downloadEbook(int position) {
        if (AppUtils.isNetworkAvailable(context)) {
            if (!AppUtils.isDownloadInProgress(context)) {
                EbookDownloadTask downloadTask = new EbookDownloadTask(context, ebooks.get(position));
                downloadTask.execute();
            } else {
                AppUtils.showMessageDialog(R.string.msg_downloading_progress, context);
            }
        } else {
            AppUtils.showMessageDialog(R.string.msg_no_network, context);
        }
    }

    /**
     * Tells the user a downloaded book's file was deleted. OK downloads it again through
     * downloadEbook, and Cancel only dismisses the dialog.
     */
    private void showDeletedDialog(final int position) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(R.string.error);
        b.setMessage(R.string.msg_downloaded_ebooks_deleted);

        b.setPositiveButton(context.getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadEbook(position);
                    }
                });
        b.setNegativeButton(context.getString(R.string.cancel),  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        b.show();
    }
}
