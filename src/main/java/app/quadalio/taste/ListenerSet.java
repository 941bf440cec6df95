package app.quadalio.taste;

/** A set of listeners the taste-preference screen holds. */
public class ListenerSet {
}
