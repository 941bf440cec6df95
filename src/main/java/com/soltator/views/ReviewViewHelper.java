/*
 * Fills a review row's author views from the local database. It loads the review by local id and
 * then its user, and falls back to no text and a hidden badge when either is missing.
 */
package com.soltator.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.database.DatabaseHelper;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.User;

/** The author of a review on its row: name, picture and the featured-user badge. */
public class ReviewViewHelper {

    public static void setUserNameAndBadge(Long reviewLocalId, TextView alias, ImageView profileImage, ImageView featuredImage) {
        Review review = DatabaseHelper.getReviewDao().load(reviewLocalId);
        User user = review == null || review.getUserId() == null ? null : DatabaseHelper.getUserDao().load(review.getUserId());
        alias.setText(user == null ? null : user.getAlias());
        profileImage.setContentDescription(alias.getText());
        // The badge shows only when is_featured is exactly TRUE; a null flag hides it just as
        // false does.
        featuredImage.setVisibility(user != null && Boolean.TRUE.equals(user.is_featured) ? View.VISIBLE : View.GONE);
    }
}
