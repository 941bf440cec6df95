package app.quadalio.enums;

/** The wine club signup's outcome events: the signup left unfinished, or the user subscribed. */
public enum ClubEvent {
    CLUB_ABANDONED, CLUB_SUBSCRIBED
}
