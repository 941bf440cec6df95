package app.jobs;

/** A job of the queue named by its group first (for example "queue2"), then its priority. */
public abstract class SerialJob2 extends SerialJob {

    protected SerialJob2(String group, int priority) {
        super(priority, group);
    }
}
