/*
 * Shows a modal loading box, with an animated icon and text, as soon as it is constructed. It
 * builds and shows a separate inner Dialog rather than itself, and hide dismisses that inner one.
 * The constructors differ only in defaults: "Loading..." as the text and not cancelable.
 */
package com.ralledor.gradient.photoeffect;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LodingDialog extends Dialog{
    /**
     * The dialog actually on screen; it stays null until showLoading runs.
     */
    private Dialog mpd = null;
    private LayoutInflater lyt_Inflater = null;
    public LodingDialog(Context context) {
        super(context);
        showLoading(context, "Loading...", false);
    }
    
    public LodingDialog(Context context,String LoadingText) {
        super(context);
        showLoading(context, LoadingText, false);
    }
    
    public LodingDialog(Context context,String LoadingText,boolean cancelable) {
        super(context);
        showLoading(context, LoadingText, cancelable);
    }
    
    
    
    public void showLoading(Context context,String LoadingText,boolean cancelable){
        lyt_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view_lyt = lyt_Inflater.inflate(R.layout.loding, null);
        TextView Text = view_lyt.findViewById(R.id.Txt_Loading);
        Text.setText(LoadingText);
        ImageView imageView = view_lyt.findViewById(R.id.Img_Loding);
        imageView.setImageBitmap(null);
        imageView.setBackgroundResource(R.anim.loding);
        // The background must be an animation-list drawable for this cast to succeed.
        final AnimationDrawable loadingAnimation = (AnimationDrawable) imageView.getBackground();
        // Starting is posted to the view so the animation begins once the view is attached.
        imageView.post(new Runnable() {
            public void run() {
                // Start the animation after showing the view in
                // another UI thread-Handler
                if (loadingAnimation != null)
                    loadingAnimation.start();
            }
        });  
        mpd = new Dialog(context, R.style.ThemeDialogCustom);
        mpd.setContentView(view_lyt);
        // When not cancelable, the back key cannot close it, so hide must be called.
        mpd.setCancelable(cancelable);
        mpd.show();
    }
    
    @Override
    public void hide(){
        if(mpd != null && mpd.isShowing()){
            mpd.dismiss();
        }
    }
}
