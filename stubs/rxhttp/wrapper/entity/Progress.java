/*
 * Stand-in for RxHttp's upload Progress (not served): percent sent, and the response body on the
 * last emission (null before it).
 */
package rxhttp.wrapper.entity;

public class Progress {
    private final int progress;
    private final String result;

    public Progress(int progress, String result) {
        this.progress = progress;
        this.result = result;
    }

    public int getProgress() {
        return progress;
    }

    public String getResult() {
        return result;
    }
}
