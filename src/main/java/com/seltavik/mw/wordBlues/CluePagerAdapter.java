/*
 * Builds one pager page per Word, showing its capitalized title and its clue text assembled from
 * the '~'-separated parts of the hint. Synonym and antonym parts become comma-joined lists whose
 * items link to CrossWordDetail when the word has a matching cross link. Usage parts are shown
 * with the word highlighted in red. Parts of any other kind are dropped. Pages are keyed by their
 * own view, which destroyItem removes from the container.
 */
package com.seltavik.mw.wordBlues;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seltavik.mw.database.AppUtils;
import com.seltavik.mw.dto.CrossLink;
import com.seltavik.mw.dto.Word;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class CluePagerAdapter extends PagerAdapter {

    private ArrayList<Word> words;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the title plus plain clue text of the page instantiated most recently, which need not
     * be the page on screen.
     */
    private String description;

    public CluePagerAdapter(Context context, ArrayList<Word> words) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        this.words=words;
        // The caller's list is reversed in place, so pages run from its last word to its first and
        // the caller sees the new order too.
        Collections.reverse(this.words);
    }

    @Override
    public int getCount() {
        return words.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View cluesView = inflater.inflate(R.layout.dialog_premium_clue, null);

        TextView tv_Clue = (TextView) cluesView.findViewById(R.id.tv_clues);
        TextView tv_Title = (TextView) cluesView.findViewById(R.id.tv_title);
        Button speak = (Button) cluesView.findViewById(R.id.speak);

        // The speak button in the shared clue layout is hidden on these pages.
        speak.setVisibility(View.INVISIBLE);

        tv_Clue.setMovementMethod(new ScrollingMovementMethod());

        final Word word = words.get(position);
        tv_Title.setText(AppUtils.capitalizeWords(word.getWord(), " "));

        SpannableStringBuilder finalString=new SpannableStringBuilder();
        // Each '~' part is handled on its own; a part that is neither a synonym/antonym list nor a
        // usage line containing the word adds nothing.
        String[] clueArr=word.getHint().split("~");
        final SpannableString separator =new SpannableString(", ");

        for (String str:clueArr) {
            if (str.toLowerCase().contains("synonym") || str.toLowerCase().contains("antonym")) {
                // A synonym or antonym part must contain a ':' before its list, because
                // keyValArr[1] is read directly; any text after a second ':' is ignored.
                String[] keyValArr=str.split(":");
                String [] clueKeyArr=keyValArr[1].split(",");
                String key=keyValArr[0]+": ";
                finalString.append(new SpannableString(key));
                for (String linkStr: clueKeyArr) {
                    // every cross link of the word is checked; an item without one is plain text
                    Iterator<CrossLink> iterator = word.getCrossLinks().iterator();
                    CrossLink matched = null;
                    while (matched == null && iterator.hasNext()) {
                        CrossLink next = iterator.next();
                        if (linkStr.trim().equalsIgnoreCase(next.getName().trim())) {
                            matched = next;
                        }
                    }
                    final CrossLink crossLink = matched;
                    if (crossLink != null) {
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, CrossWordDetail.class);
                                // The cross link's id is passed under the key "slectedWordID",
                                // spelled exactly as CrossWordDetail reads it.
                                intent.putExtra("slectedWordID", crossLink.getId());
                                context.startActivity(intent);
                            }
                            @Override
                            public void updateDrawState(TextPaint paramTextPaint) {
                                super.updateDrawState(paramTextPaint);
                                paramTextPaint.setUnderlineText(true);
                            }
                        };
                        SpannableString span=new SpannableString(crossLink.getName());
                        span.setSpan(clickableSpan,0,crossLink.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Text after the last ':' is just ": " (length 2) for the first item, so
                        // no separator is added; for example, after "Synonyms: glad" that text is
                        // ": glad" (length 6), so ", " goes before the next item.
                        if(finalString.toString().substring(finalString.toString().lastIndexOf(":"),finalString.length()).length()<=2 ){
                            finalString.append(span);
                        }else {
                            finalString.append(separator);
                            finalString.append(span);
                        }
                    }else if(linkStr.trim().toLowerCase().equalsIgnoreCase(clueKeyArr[clueKeyArr.length-1])){
                        SpannableString span=new SpannableString(linkStr);
                        if(finalString.toString().substring(finalString.toString().lastIndexOf(":"),finalString.length()).length()<=2 ){
                            finalString.append(span);
                        }else {
                            finalString.append(separator);
                            finalString.append(span);
                        }
                    }else {
                        SpannableString span=new SpannableString(linkStr);
                        if(finalString.toString().substring(finalString.toString().lastIndexOf(":"),finalString.length()).length()<=2 ){
                            finalString.append(span);
                        }else {
                            finalString.append(separator);
                            finalString.append(span);
                        }

                    }

                }
                // Each list part ends with a blank line, so the next part starts a new paragraph.
                SpannableString paragraph=new SpannableString("\n\n");
                finalString.append(paragraph);
            }else if(str.toLowerCase().contains(word.getWord().toLowerCase()) && str.toLowerCase().contains("Usage".toLowerCase())){
                // Only the first occurrence of the word is located, by a case-insensitive search;
                // for example, with word "happy" and part "Usage: Happy days", the text becomes
                // "Usage: " + red "happy" + " days", using the word's own casing.
                SpannableString beforeWord=new SpannableString(str.substring(0,str.toLowerCase().indexOf(word.getWord().toLowerCase())));
                SpannableString afterWord=new SpannableString(str.substring(str.toLowerCase().indexOf(word.getWord().toLowerCase()) +word.getWord().length(),str.length()));
                finalString.append(beforeWord);
                SpannableString wordSpan=new SpannableString(word.getWord());
                wordSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, word.getWord().length(), 0);
                finalString.append(wordSpan);
                finalString.append(afterWord);

            }
        }

        tv_Clue.setText(finalString, TextView.BufferType.SPANNABLE);
        // Replaces the scrolling method set earlier; LinkMovementMethod still scrolls and also
        // sends taps to the clickable spans.
        tv_Clue.setMovementMethod(LinkMovementMethod.getInstance());
        description = word.getWord() + ". " + finalString.toString();

        container.addView(cluesView);
        return cluesView;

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
