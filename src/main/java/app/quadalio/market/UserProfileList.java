package app.quadalio.market;

import app.quadalio.data.TasteProfile;

/** The rated rows of a user's profile: the rows of the taste profile (UserProfileList.Item is TasteProfile.Item). */
public class UserProfileList extends TasteProfile {
}
