package app.jobs.events;

/** A review upload (ReviewSubmitJob) has finished. */
public class ReviewJobDoneEvent {
}
