package com.aldalor.netauction.auctionhall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.Car;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennevel.aldalor.netauction.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.BackendStandIn;
import unnamed.CarDetailPresenter;

/** The way into a car as a buyer takes it: log in, the hall tab, a row, the detail page's 出价. */
public final class HallRoute {
    private HallRoute() {
    }

    /** Logs in and shows the auction hall tab of the main screen. */
    public static MainActivity hall(String phone, String password) {
        MainActivity main = SignedIn.mainScreen(phone, password);
        LinearLayout menu = main.findViewById(R.id.bottomMenu);
        menu.getChildAt(1).performClick();
        SignedIn.settle();
        return main;
    }

    /** The car list of the hall's current session tab. */
    public static RecyclerView carList(MainActivity main) {
        return find(main.getCurrentFragment().getView(), RecyclerView.class);
    }

    /** The titles of the rows the list holds, bound the way the list binds them. */
    public static String[] titles(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        String[] titles = new String[adapter.getItemCount()];
        for (int i = 0; i < titles.length; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles[i] = ((TextView) holder.itemView.findViewById(R.id.item_title)).getText().toString();
        }
        return titles;
    }

    /** Taps the row of the car with this title; returns the intent of the detail page it opens. */
    public static Intent tapCar(MainActivity main, String title) {
        RecyclerView list = carList(main);
        View row = rowOf(list, title);
        shadowOf(main).clearNextStartedActivities();
        row.findViewById(R.id.ll_swipe_surface).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The laid-out row showing the title (the list lays out a few rows at a time). */
    public static View rowOf(RecyclerView list, String title) {
        for (int n = 0; n < list.getAdapter().getItemCount(); n++) {
            list.scrollToPosition(n);
            SignedIn.settle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.item_title);
                if (text != null && title.equals(text.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * What the detail page's 出价 button runs for the car of the detail intent (CarDetailPresenter):
     * returns the intent of the bid screen it starts.
     */
    public static Intent bidScreenIntent(Intent detail) {
        Activity page = Robolectric.buildActivity(Activity.class, detail).setup().get();
        new CarDetailPresenter(page, page, detail.getBooleanExtra("isAuctionData", false), "",
                (Car) detail.getSerializableExtra(Car.class.getSimpleName())).setFromType(0);
        Intent[] next = new Intent[1];
        SignedIn.await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Selects a session tab of the hall (0 = the first). */
    public static void selectSession(MainActivity main, int index) {
        TabLayout tabs = main.getCurrentFragment().getView().findViewById(R.id.tabs);
        tabs.getTabAt(index).select();
        SignedIn.settle();
    }

    /** Logs in, taps the car in the hall and opens the bid screen its detail page starts. */
    public static <T extends Activity> T bidScreen(Class<T> type, String phone, String password, String title) {
        return bidScreen(type, phone, password, 0, title);
    }

    /** The same for a car of another session tab. */
    public static <T extends Activity> T bidScreen(Class<T> type, String phone, String password, int session,
                                                   String title) {
        MainActivity main = hall(phone, password);
        if (session > 0) {
            selectSession(main, session);
        }
        Intent intent = bidScreenIntent(tapCar(main, title));
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        SignedIn.settle();
        return screen;
    }

    /** Taps a button after the screens' double-tap guard (800 ms) has passed. */
    public static void press(View button) {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        button.performClick();
        SignedIn.settle();
    }

    /** Confirms the latest two-button dialog (确认出价 / 确认). */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.right_btn).performClick();
        SignedIn.settle();
    }

    /** Another buyer, signed in on another phone, sends an open bid for the car. */
    public static JsonObject anotherBuyerBids(BackendStandIn server, String auctionCarId, int price) throws IOException {
        return buyerBids(server, "13800000002", "qwe456", auctionCarId, price);
    }

    /** The buyer, signed in on another phone, sends an open bid for the car. */
    public static JsonObject buyerBids(BackendStandIn server, String phone, String password, String auctionCarId,
                                       int price) throws IOException {
        JsonObject login = post(server, "/xhttp/buyer/login", null,
                "{\"account\":\"" + phone + "\",\"password\":\"" + password + "\"}");
        String token = login.getAsJsonObject("resultData").get("token").getAsString();
        return post(server, "/xhttp/auction/publicBidding", token,
                "{\"auctionCarId\":\"" + auctionCarId + "\",\"price\":\"" + price + "\"}");
    }

    private static JsonObject post(BackendStandIn server, String path, String token, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The filter bar's five choices stand side by side in one row, each showing its whole word. */
    public static void assertChoicesInOneRow(View bar) {
        int[] first = new int[2];
        bar.findViewById(R.id.radio_time).getLocationInWindow(first);
        for (int id : new int[]{R.id.radio_time, R.id.radio_age, R.id.radio_mileage, R.id.radio_score, R.id.radio_filter}) {
            TextView choice = bar.findViewById(id);
            int[] at = new int[2];
            choice.getLocationInWindow(at);
            String word = choice.getText().toString();
            int room = choice.getWidth() - choice.getCompoundPaddingLeft() - choice.getCompoundPaddingRight();
            if (at[1] != first[1] || !ScreenViews.shownWhole(choice) || choice.getLineCount() != 1
                    || choice.getPaint().measureText(word) > room) {
                throw new AssertionError(word + " at " + at[0] + "," + at[1] + " " + choice.getWidth() + "x"
                        + choice.getHeight() + " beside the first choice at " + first[1]);
            }
        }
    }

    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
