// Stand-in for the like-button library's listener.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton button);

    void unLiked(LikeButton button);
}
