// Stand-in for the MaterialShowcaseView library's overlay view and its Builder (uk.co.deanwild.materialshowcaseview), with the member names its callers use.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An overlay over the activity's content: a mask colour, the title and content text below the
 * target view, and a button with the dismiss text that removes the overlay.
 */
public class MaterialShowcaseView extends FrameLayout {

	private static final String PREFS_NAME = "material_showcase_stand_in";

	private final Activity activity;
	private View target;
	private CharSequence titleText = "";
	private CharSequence contentText = "";
	private CharSequence dismissText = "";
	private int contentTextColor = Color.WHITE;
	private int dismissTextColor = Color.WHITE;
	private int maskColour = 0xDD000000;
	private int delay;
	private String singleUseId;

	private MaterialShowcaseView(Activity activity) {
		super(activity);
		this.activity = activity;
		setClickable(true);
	}

	/** Shows the overlay after the delay, unless its single-use id has already been shown. */
	private void show() {
		if (singleUseId != null) {
			SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			if (prefs.getBoolean(singleUseId, false)) {
				return;
			}
			prefs.edit().putBoolean(singleUseId, true).apply();
		}
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				attach();
			}
		}, delay);
	}

	private void attach() {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		// The whole overlay takes the mask colour and nothing is cut out around the target, unlike
		// the library, which highlights the target with a shape.
		setBackgroundColor(maskColour);

		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView title = new TextView(activity);
		title.setText(titleText);
		title.setTextColor(contentTextColor);
		title.setTextSize(22);
		content.addView(title);
		TextView text = new TextView(activity);
		text.setText(contentText);
		text.setTextColor(contentTextColor);
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		content.addView(text);
		Button dismiss = new Button(activity);
		dismiss.setText(dismissText);
		dismiss.setTextColor(dismissTextColor);
		dismiss.setBackgroundColor(Color.TRANSPARENT);
		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewGroup) getParent()).removeView(MaterialShowcaseView.this);
			}
		});
		content.addView(dismiss);

		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		int[] targetLocation = new int[2];
		int[] parentLocation = new int[2];
		target.getLocationInWindow(targetLocation);
		parent.getLocationInWindow(parentLocation);
		// Content always goes below the target here, whereas the library places it above or below
		// depending on where the target sits.
		contentParams.topMargin = targetLocation[1] - parentLocation[1] + target.getHeight();
		addView(content, contentParams);
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public static class Builder {

		private final MaterialShowcaseView showcaseView;

		public Builder(Activity activity) {
			showcaseView = new MaterialShowcaseView(activity);
		}

		public Builder setTarget(View target) {
			showcaseView.target = target;
			return this;
		}

		/** Title text. */
		public Builder c(CharSequence text) {
			showcaseView.titleText = text;
			return this;
		}

		/** Dismiss button text. */
		public Builder a(CharSequence text) {
			showcaseView.dismissText = text;
			return this;
		}

		/** Dismiss button text colour. */
		public Builder c(int colour) {
			showcaseView.dismissTextColor = colour;
			return this;
		}

		/** Content text. */
		public Builder b(CharSequence text) {
			showcaseView.contentText = text;
			return this;
		}

		/** Title and content text colour. */
		public Builder b(int colour) {
			showcaseView.contentTextColor = colour;
			return this;
		}

		/** Mask (background) colour. */
		public Builder a(int colour) {
			showcaseView.maskColour = colour;
			return this;
		}

		/** Delay before showing, in ms. */
		public Builder d(int millis) {
			showcaseView.delay = millis;
			return this;
		}

		/** Shows only once for this id. */
		public Builder singleUse(String id) {
			showcaseView.singleUseId = id;
			return this;
		}

		/** Builds and shows. */
		public MaterialShowcaseView b() {
			showcaseView.show();
			return showcaseView;
		}
	}
}
