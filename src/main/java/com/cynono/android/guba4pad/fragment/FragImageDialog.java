/*
 * Shows one image full screen in a black, title-less dialog that closes on any tap. The image
 * comes from the fragment arguments: a bitmap given to the first factory, or else a URL given to
 * the second, which is loaded asynchronously with the default head icon as a placeholder. Both
 * factories store their value in the argument bundle, so the framework hands it back after the
 * fragment is recreated.
 */
package com.cynono.android.guba4pad.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cynono.android.gubaproj.R;
import com.cynono.android.list.pic.AsynImageLoader;

/**
 * 查看大图: 帖子中的图片 (地址) 或发帖前选好的图片; 点击关闭
 */
public class FragImageDialog extends DialogFragment {

	private static final String ARG_BITMAP = "bitmap";
	private static final String ARG_URL = "url";

	public static FragImageDialog newInstance(Bitmap bitmap) {
		FragImageDialog f = new FragImageDialog();
		Bundle args = new Bundle();
		args.putParcelable(ARG_BITMAP, bitmap);
		f.setArguments(args);
		return f;
	}

	public static FragImageDialog newInstance(String imageUrl) {
		FragImageDialog f = new FragImageDialog();
		Bundle args = new Bundle();
		args.putString(ARG_URL, imageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen black theme lets the image cover the whole screen; setStyle has to run
		// here, before the dialog is built.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView image = new ImageView(getActivity());
		image.setBackgroundColor(Color.BLACK);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Bitmap bitmap = getArguments().getParcelable(ARG_BITMAP);
		// A bitmap argument wins. When only a URL was given, the bitmap is null and the loader
		// fills the view later.
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			AsynImageLoader.getInstance(getActivity()).showImageAsyn(image, getArguments().getString(ARG_URL),
					R.drawable.guba_icon_default_head);
		}
		// The view holds only the image, so a tap anywhere on it closes the dialog.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return image;
	}
}
