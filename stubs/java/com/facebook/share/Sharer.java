// Stand-in for the Facebook SDK's com.facebook.share.Sharer (the SDK can't be had here).
package com.facebook.share;

public interface Sharer {

    /** What a finished share gives back: the id of the post made. */
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
