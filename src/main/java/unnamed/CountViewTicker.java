/*
 * Drives one tick of either of two countdown view types; the constructor that was used decides
 * which view field is set. Each tick recomputes the remaining time from the view's end time and
 * offset, not by decrementing. This keeps the count from drifting when ticks run late. Between
 * ticks all state lives in the view, read and written through its static accessors.
 */
package unnamed;

import com.rennevel.aldalor.netauction.weight.CountView;

/**
 * 倒计时框每秒一次的刷新：按结束时间和服务器时间差重算剩余秒数并显示；到点时显示 00:00:00、标记结束并通知
 * ClockListener.onFinish，否则通知 onTick 并在 1 秒后再次执行。倒计时框已结束（或离开窗口）时不再继续。
 */
public class CountViewTicker implements Runnable {

    private CountView view;
    private com.rennevel.aldalor.netauction.widget.CountView widgetView;

    public CountViewTicker(CountView view) {
        this.view = view;
    }

    public CountViewTicker(com.rennevel.aldalor.netauction.widget.CountView view) {
        this.widgetView = view;
    }

    @Override
    public void run() {
        // Exactly one of the two fields is set, so a null view means the widget variant.
        if (view != null) {
            tickWeight();
        } else {
            tickWidget();
        }
    }

    private void tickWeight() {
        // A view already marked finished stops the chain, because no new post is made.
        if (CountView.isFinished(view)) {
            return;
        }
        // Worked example: end 1,000,000 ms, clock 990,000 ms and offset 500 give (1,000,000 −
        // 990,500) / 1000 = 9. Integer division truncates 9.5 to 9.
        long remaining = (CountView.getEndTime(view) - (System.currentTimeMillis() + CountView.getServerOffset(view))) / 1000;
        CountView.ClockListener listener = CountView.getClockListener(view);
        // Less than one second left truncates to 0 and finishes, as does a negative value.
        // Example: 999 ms gives 0.
        if (remaining <= 0) {
            CountView.setRemainingSeconds(view, 0);
            // Marking the view finished before calling onFinish makes a tick that is already
            // queued return at once.
            CountView.setFinished(view, true);
            view.setText("00:00:00");
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        CountView.setRemainingSeconds(view, remaining);
        view.refreshText();
        if (listener != null) {
            listener.onTick();
        }
        // Reposts the runnable the view returns from getTicker after 1000 ms; ticks continue only
        // while this step keeps running.
        CountView.getTickHandler(view).postDelayed(CountView.getTicker(view), 1000);
    }

    private void tickWidget() {
        com.rennevel.aldalor.netauction.widget.CountView v = widgetView;
        if (com.rennevel.aldalor.netauction.widget.CountView.isFinished(v)) {
            return;
        }
        long remaining = (com.rennevel.aldalor.netauction.widget.CountView.getEndTime(v)
                - (System.currentTimeMillis() + com.rennevel.aldalor.netauction.widget.CountView.getTimeOffset(v))) / 1000;
        com.rennevel.aldalor.netauction.widget.CountView.ClockListener listener =
                com.rennevel.aldalor.netauction.widget.CountView.getClockListener(v);
        if (remaining <= 0) {
            com.rennevel.aldalor.netauction.widget.CountView.setRemainingSeconds(v, 0);
            com.rennevel.aldalor.netauction.widget.CountView.setFinished(v, true);
            v.setText("00:00:00");
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        com.rennevel.aldalor.netauction.widget.CountView.setRemainingSeconds(v, remaining);
        v.refreshDisplay();
        if (listener != null) {
            listener.onTick();
        }
        // The widget supplies its own handler and ticker for the next tick one second later.
        com.rennevel.aldalor.netauction.widget.CountView.getUiHandler(v)
                .postDelayed(com.rennevel.aldalor.netauction.widget.CountView.getTicker(v), 1000);
    }
}
