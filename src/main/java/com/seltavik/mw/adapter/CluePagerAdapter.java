/*
 * Builds one swipeable page per Word, each showing the word as a title, its hint as scrollable
 * clue text, and a button that reads both aloud. instantiateItem inflates a page, joins the hint's
 * "~"-separated parts, and creates a TextToSpeech engine for that page, stored as the page view's
 * tag. A tap on the button runs a two-step press animation in animateAndSpeak, which then either
 * stops speech in progress or starts it. The utterance listener swaps the button drawable on the
 * UI thread while speech runs. destroyItem later reads the tag back to stop and shut down that
 * engine.
 */
package com.seltavik.mw.adapter;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.seltavik.mw.dto.Word;
import com.seltavik.mw.wordBlues.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The Context given to the constructor must be an Activity, because the utterance callbacks cast
 * it to post their work with runOnUiThread.
 */
public class CluePagerAdapter extends PagerAdapter {

    private ArrayList<Word> words;
    private LayoutInflater inflater;
    private Context context;

    public CluePagerAdapter(Context context, ArrayList<Word> words) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.words = words;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated with no parent; it joins the pager only at the addView call near
        // the end of this method.
        final View view = inflater.inflate(R.layout.dialog_premium_clue, null);
        final TextView clueView = (TextView)view.findViewById(R.id.tv_clues);
        final TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        final Button speakButton = (Button) view.findViewById(R.id.speak);
        clueView.setMovementMethod(new ScrollingMovementMethod());
        Word word = words.get(position);
        titleView.setText(word.getWord());
        String cluesText = "";
        // A hint with no "~" yields one part, so the clue text is the whole hint followed by one
        // blank line.
        String[] clues = word.getHint().split("~");
        // join the "~"-separated clue parts into one text
        for (String clue : clues) {
            // Each part is followed by a blank line, so "Big.~Red." shows as "Big.\n\nRed.\n\n".
            cluesText += clue + "\n\n";
        }
        clueView.setText(cluesText);
        // Each page keeps its own text and engine; the engine is the page view's tag.
        final String speechText = word.getWord() + ". " + cluesText;
        // Inside its own initializer the listener cannot name the tts variable, so it reaches the
        // engine through the view tag set just below.
        final TextToSpeech tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // English is set only when initialization did not report ERROR; on failure the
                // language is left unchanged.
                if (status != TextToSpeech.ERROR)
                    ((TextToSpeech) view.getTag()).setLanguage(Locale.ENGLISH);
            }
        });

        view.setTag(tts);
        // Each callback posts its drawable change through the Activity's runOnUiThread, so the UI
        // change runs on the UI thread whatever thread delivers the callback.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        speakButton.setBackgroundResource(R.drawable.speak_disable);
                    }
                });
            }

            @Override
            public void onDone(String s) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        speakButton.setBackgroundResource(R.drawable.speak);
                    }
                });
            }

            @Override
            public void onError(String s) {
                // An utterance error restores the normal speak drawable, exactly as a finished
                // utterance does.
                onDone(s);
            }
        });
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateAndSpeak(v, speakButton, tts, speechText);
            }
        });
        container.addView(view);
        return view;
    }

    /**
     * Shrinks the tapped view to 80% over 150 ms with a decelerating curve, then grows it back to
     * full size over 150 ms with an accelerating curve. The speak-or-stop decision runs only when
     * the second animation ends, about 300 ms after the tap.
     */
    private void animateAndSpeak(final View v, final Button speakButton, final TextToSpeech tts, final String speechText) {
        v.animate().setDuration(150).scaleX(0.8f).scaleY(0.8f).setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.animate().setDuration(150).scaleX(1f).scaleY(1f).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The button toggles: a tap during speech stops it and restores the speak
                        // drawable directly, and a tap when idle starts speaking.
                        if (tts.isSpeaking()) {
                            tts.stop();
                            speakButton.setBackgroundResource(R.drawable.speak);
                        } else {
                            // From API 21 the four-argument speak is used with an empty utterance
                            // id. Underscores are stripped before
                            // speaking.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                tts.speak(speechText.replaceAll("_",""), TextToSpeech.QUEUE_FLUSH, null, "");
                            else
                                tts.speak(speechText.replaceAll("_",""), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object handed back here is the page view that instantiateItem returned, so its tag
        // holds that page's engine.
        container.removeView((View) object);
        // Stops speech and releases the engine of the page that is removed.
        TextToSpeech tts = (TextToSpeech) ((View) object).getTag();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            Log.d("Timeline:", "TTS Destroyed");
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, so a page matches only the exact view object
        // instantiateItem returned.
        return view == object;
    }
}
