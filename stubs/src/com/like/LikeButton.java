// Stand-in for the like-button library's LikeButton: a star that a tap toggles, telling its listener.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LikeButton extends ImageView {
    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        show();
        // the library's own click listener: a tap toggles
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The toggle shows at once, without the library's animation.
                liked = !liked;
                show();
                if (listener != null) {
                    if (liked) listener.liked(LikeButton.this);
                    else listener.unLiked(LikeButton.this);
                }
            }
        });
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        show();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    private void show() {
        setImageResource(liked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        setContentDescription(liked ? "Liked" : "Like");
    }
}
