/*
 * Outcome of a Task2: an integer code, a message and typed data. LogUploader sets code 1 with the
 * archive name, or -1 when there is none.
 */
package unnamed;

public class TaskResult<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
