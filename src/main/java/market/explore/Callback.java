/*
 * A single-method notice that some work has finished, with no result passed.
 */
package market.explore;

public interface Callback
{
	void onFinished();
}
