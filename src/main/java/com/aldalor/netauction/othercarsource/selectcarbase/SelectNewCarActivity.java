/*
 * Runs a three-step picker (brand, then series, then model) and returns the choices to the caller.
 * currentLevel drives it: each list loads from BuyerApi, and on success the loader refills a
 * shared list and calls switchLevel. switchLevel stacks the three RecyclerViews, sets the title
 * and toggles the letter sidebar. The title back button, the hardware back key and the retry
 * button all branch on currentLevel. Picking a model fetches its configuration, then finishes with
 * RESULT_OK and an Intent holding the brand, series, model and configuration.
 */
package com.aldalor.netauction.othercarsource.selectcarbase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.core.widget.SideBar;
import com.aldalor.netauction.othercarsource.model.CarBase;
import com.aldalor.netauction.othercarsource.model.CarBrand;
import com.aldalor.netauction.othercarsource.model.CarInfo;
import com.aldalor.netauction.othercarsource.model.CarModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.TimingTracker;
import unnamed.RequestCallback;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.AppUtils;
import unnamed.CarBaseSortAdapter;
import unnamed.CarBrandSortAdapter;
import unnamed.CarModelSortAdapter2;
import unnamed.StatService2;

public class SelectNewCarActivity extends BaseActionBarActivity {

    /**
     * Index shown in the sidebar. The first entry is the hot-brand group and jumps to the top of
     * the brand list; every other letter is resolved to a row by brandAdapter.
     */
    static final String[] letters = {"热", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};
    /**
     * Icons for the hot-brand grid, matched by position to the entries read from hot_car.json.
     */
    static final int[] brandIcons = { R.drawable.icon_dzh, R.drawable.icon_bm, R.drawable.icon_benchi,
            R.drawable.icon_aodi, R.drawable.icon_fengdian,
            R.drawable.icon_richan, R.drawable.icon_bieke, R.drawable.icon_fute,
            R.drawable.icon_bentian, R.drawable.icon_xiandai,
            R.drawable.icon_xuetielong, R.drawable.icon_biaozhi, };
    @BindView(R.id.sidrbar)
    SideBar sidebar;
    @BindView(R.id.recyclerView_brand)
    RecyclerView recyclerViewBrand;
    @BindView(R.id.recyclerView_cartype)
    RecyclerView recyclerViewCartype;
    @BindView(R.id.recyclerView_carmodel)
    RecyclerView recyclerViewCarmodel;
    @BindView(R.id.progressLayout)
    ProgressLayout progressLayout;
    @BindView(R.id.tx_letter_char)
    TextView txLetterChar;
    /**
     * Title-bar text for levels 1, 2 and 3 in that order; switchLevel picks one per level.
     */
    final String titleBrand = "选择品牌";
    final String titleSeries = "选择车系";
    final String titleModel = "选择车型";
    
    private LinearLayoutManager brandLayoutManager;
    private LinearLayoutManager modelLayoutManager;
    private LinearLayoutManager baseLayoutManager;
    private CarBrandSortAdapter brandAdapter;
    private CarModelSortAdapter2 modelAdapter;
    private CarBaseSortAdapter carBaseAdapter;

    /**
     * applyRedTheme hands these same list objects to the adapters, and the loaders clear and
     * refill them in place rather than replacing them.
     */
    private List<CarBrand> brands = new ArrayList<>();
    private List<CarModel> carModels = new ArrayList<>();
    private List<CarBase> carBases = new ArrayList<>();
    /**
     * These hold the last picked item at each level. The retry handler uses them to repeat a
     * request, and loadCarInfo copies them into the result Intent.
     */
    private CarBrand selectedBrand;
    private CarModel selectedModel;
    private CarBase selectedBase;
    /**
     * Kept so the sidebar handler can ask whether this header occupies row 0 of the brand list.
     */
    private View brandHeader;
    /**
     * -1 until the first brand list arrives. In that state, the back button does nothing and the
     * refresh handler retries the brand request.
     */
    private int currentLevel = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timing pair brackets all of onCreate, including the first brand request started
        // inside applyRedTheme.
        TimingTracker.startActivityTiming(this,"onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartype_new_select);
        // The order matters. Binding must come first because applyRedTheme uses the bound views.
        // applyRedTheme must run before initViews, which sets click listeners on the adapters it
        // creates.
        ButterKnife.bind(this);
        applyRedTheme();
        initViews();
        TimingTracker.stopActivityTiming(this,"onCreate");
    }

    protected void initViews() {
        // Steps back one level per tap and closes the screen from level 1.
        setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                if (currentLevel == 1) {
                    finish();
                } else if (currentLevel == 2) {
                    switchLevel(1, false);
                } else if (currentLevel == 3) {
                    switchLevel(2, false);
                }
            }
        });
        // Closes the screen without setting a result, so the caller gets the default cancelled
        // outcome.
        setActionButtonListeners(null, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                finish();
            }
        }, null);

        sidebar.setTextView(txLetterChar);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                int position;
                // The first index entry always scrolls to row 0, where the hot-brand header sits.
                if (TextUtils.equals(letters[0], s)) {
                    position = 0;
                } else {
                    // the hot-brand header takes the first row when present
                    if ( brandAdapter.hasHeaderView(brandHeader)) {
                        // Adds one to skip the header row. For example, if "B" starts at adapter
                        // position 5 and the header is attached, the list scrolls to row 6.
                        position = brandAdapter.getPositionForLetter(s) + 1;
                    } else {
                        position = brandAdapter.getPositionForLetter(s);
                    }
                }
                // An offset of 0 puts the target row flush with the top of the list.
                brandLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        // Repeats the request that belongs to the current level, using the stored brand or series
        // id. Nothing happens if the needed selection is still null.
        progressLayout.setOnRefreshListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (currentLevel == 1 || currentLevel == -1) {
                    getPageKey();
                } else if (currentLevel == 2) {
                    if (selectedBrand != null) {
                        loadCarModels(selectedBrand.getId() + "");
                    }
                } else if (currentLevel == 3) {
                    if (selectedModel != null) {
                        loadCarBases(selectedModel.getId() + "");
                    }
                }
            }
        });

        // A tap on a brand row takes the same path as a tap in the hot-brand grid.
        brandAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CarBrand>() {
            @Override
            public void onItemClick(View view, int position, CarBrand data) {
                onBrandSelected(position, data);
            }

            @Override
            public boolean onItemLongClick(View view, int position, CarBrand data) {
                return false;
            }
        });

        modelAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CarModel>() {
            @Override
            public void onItemClick(View view, int position, CarModel data) {
                // The series is stored before the request so that a retry and the final result can
                // use it.
                selectedModel = data;
                loadCarBases(data.getId() + "");
            }

            @Override
            public boolean onItemLongClick(View view, int position, CarModel data) {
                return false;
            }
        });

        carBaseAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CarBase>() {
            @Override
            public void onItemClick(View view, int position, CarBase data) {
                // The model is stored first because loadCarInfo's success handler reads
                // selectedBase when it builds the result.
                selectedBase = data;
                loadCarInfo(selectedBase.getId());
            }

            @Override
            public boolean onItemLongClick(View view, int position, CarBase data) {
                return false;
            }
        });
    }

    /**
     * The position is not used. The hot-brand header passes -2, and list rows pass their adapter
     * position.
     */
    private void onBrandSelected(int position, CarBrand data) {
        selectedBrand = data;
        loadCarModels(data.getId() + "");
    }

    /**
     * Sets the first title, builds all three adapters and layout managers over the shared lists,
     * attaches the hot-brand header, fills the sidebar and starts the brand request.
     */
    protected void applyRedTheme() {
        setTitleBar(titleBrand, 0, "取消", 0);
        brandAdapter = new CarBrandSortAdapter(this, brands);
        brandLayoutManager = new LinearLayoutManager(this);
        recyclerViewBrand.setLayoutManager(brandLayoutManager);
        recyclerViewBrand.setAdapter(brandAdapter);

        modelAdapter = new CarModelSortAdapter2(this, carModels);
        modelLayoutManager = new LinearLayoutManager(this);
        recyclerViewCartype.setLayoutManager(modelLayoutManager);
        recyclerViewCartype.setAdapter(modelAdapter);

        carBaseAdapter = new CarBaseSortAdapter(this, carBases);
        baseLayoutManager = new LinearLayoutManager(this);
        recyclerViewCarmodel.setLayoutManager(baseLayoutManager);
        recyclerViewCarmodel.setAdapter(carBaseAdapter);
        // The header is added after the adapter exists, so it becomes row 0 of the brand list.
        brandHeader = createHotCarHeader(recyclerViewBrand);
        brandAdapter.addHeaderView(brandHeader);
        sidebar.setIndexs(letters);

        getPageKey();
    }

    private View createHotCarHeader(ViewGroup parent) {
        // Inflated with attachToRoot false because the adapter, not the RecyclerView, takes
        // ownership of the header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_brand_sort_head, parent, false);
        RecyclerView hotCarView = (RecyclerView) headerView.findViewById(R.id.recyclerView_hotcar);
        // The hot brands are laid out four per row.
        hotCarView.setLayoutManager(new GridLayoutManager(this, 4));
        List<CarBrand> hotCarBrand = notifyActivityFinished();
        HotCarAdapter hotCarAdapter = new HotCarAdapter(this, hotCarBrand);
        hotCarAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CarBrand>() {
            @Override
            public void onItemClick(View view, int position, CarBrand data) {
                onBrandSelected(-2, data);
            }

            @Override
            public boolean onItemLongClick(View view, int position, CarBrand data) {
                return false;
            }
        });
        hotCarView.setAdapter(hotCarAdapter);
        return headerView;
    }

    /**
     * Loads the brand list. The first success moves currentLevel from -1 to 1, and the retry
     * handler calls this again while the level is -1 or 1.
     */
    private void getPageKey() {
        BuyerApi.getInstance().getAppCarBrand("SelectNewCarActivity", new RequestCallback<Result<List<CarBrand>>>() {

            @Override
            public void onStart() {
                progressLayout.showProgress();
            }

            @Override
            public void onSuccess(Result<List<CarBrand>> result) {
                progressLayout.showContent();
                // Any non-zero code still shows the content, but it leaves the brand list and the
                // level unchanged.
                if (result.getResultCode() == 0) {
                    brands.clear();
                    brands.addAll(result.getResultData());
                    switchLevel(1, false);
                }
            }

            @Override
            public void onFailure(Throwable throwable, int failureCode, String failureMessage) {
                progressLayout.showDefaultError(true);
            }
        });
    }

    /**
     * Sets currentLevel and shows the panels for that level; showLevel values other than 1, 2 or 3
     * only change the field. The brand list is always visible, and levels 2 and 3 show their
     * panels on top of it. When moving forward (isLeftIn true), the panel being revealed slides
     * in. When moving back, the panel being hidden slides out.
     */
    private void switchLevel(int showLevel, boolean isLeftIn) {
        currentLevel = showLevel;
        if (currentLevel == 1) {
            if (!isLeftIn) {
                // Returning to brands slides the series panel out. This also runs on the first
                // brand load, when that panel is already hidden.
                animateGroup(recyclerViewCartype, isLeftIn);
            }
            recyclerViewBrand.setVisibility(View.VISIBLE);
            recyclerViewCartype.setVisibility(View.GONE);
            recyclerViewCarmodel.setVisibility(View.GONE);
            setTitleText(titleBrand);
            brandAdapter.setDisplayMode(currentLevel);
            // The letter sidebar exists only for the brand list, so levels 2 and 3 hide it.
            sidebar.setVisibility(View.VISIBLE);
            txLetterChar.setVisibility(View.GONE);
        } else if (currentLevel == 2) {
            // Coming forward from brands slides the series panel in; coming back from models
            // slides the model panel out.
            if (isLeftIn) {
                animateGroup(recyclerViewCartype, isLeftIn);
            } else {
                animateGroup(recyclerViewCarmodel, isLeftIn);
            }
            recyclerViewBrand.setVisibility(View.VISIBLE);
            recyclerViewCartype.setVisibility(View.VISIBLE);
            recyclerViewCarmodel.setVisibility(View.GONE);
            setTitleText(titleSeries);
            modelAdapter.setDisplayMode(currentLevel);
            sidebar.setVisibility(View.GONE);
            txLetterChar.setVisibility(View.GONE);
        } else if (currentLevel == 3) {
            if (isLeftIn) {
                // Only the forward move animates here, because no level lies beyond 3.
                animateGroup(recyclerViewCarmodel, isLeftIn);
            }
            recyclerViewBrand.setVisibility(View.VISIBLE);
            recyclerViewCartype.setVisibility(View.VISIBLE);
            recyclerViewCarmodel.setVisibility(View.VISIBLE);
            setTitleText(titleModel);
            carBaseAdapter.setDisplayMode(currentLevel);
            sidebar.setVisibility(View.GONE);
            txLetterChar.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a slide_in_left animation when isOpen is true and slide_out_right otherwise, and sets
     * it on the group so it plays with the visibility change that follows.
     */
    private void animateGroup(ViewGroup group, boolean isOpen) {
        if (isOpen) {
            group.setAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.slide_in_left));
        } else {
            group.setAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.slide_out_right));
        }
    }

    /**
     * Fetches the series for a brand id. On success with code 0, it refills carModels and moves
     * forward to level 2.
     */
    private void loadCarModels(String brandId) {
        BuyerApi.getInstance().getAppCarModel("SelectNewCarActivity", brandId, new RequestCallback<Result<List<CarModel>>>() {

            @Override
            public void onStart() {
                progressLayout.showProgress();
            }

            @Override
            public void onSuccess(Result<List<CarModel>> result) {
                progressLayout.showContent();
                if (result.getResultCode() == 0) {
                    carModels.clear();
                    carModels.addAll(result.getResultData());
                    switchLevel(2, true);
                }
            }

            @Override
            public void onFailure(Throwable throwable, int failureCode, String failureMessage) {
                progressLayout.showDefaultError(true);
            }
        });
    }

    /**
     * Fetches the configuration for a model id. On success with code 0, it ends the screen and
     * returns the picks; a failure leaves the screen on level 3 with the error view.
     */
    private void loadCarInfo(String baseId) {
        BuyerApi.getInstance().getCarConf(getClass().getName(), baseId, new RequestCallback<Result<CarInfo>>() {
            @Override
            public void onSuccess(Result<CarInfo> result) {
                progressLayout.showContent();
                if (result.getResultCode() == 0) {
                    Intent intent = new Intent();
                    // The brand and series are added only when set, but the model and
                    // configuration are always added.
                    if (selectedBrand != null) {
                        intent.putExtra("carBrand", selectedBrand);
                    }
                    if (selectedModel != null) {
                        intent.putExtra("carModel", selectedModel);
                    }
                    intent.putExtra("carBase", selectedBase);
                    intent.putExtra("carInfo", result.getResultData());
                    // setResult comes before finish, so the caller receives RESULT_OK together
                    // with these extras.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable throwable, int failureCode, String failureMessage) {
                super.onFailure(throwable, failureCode, failureMessage);
                progressLayout.showDefaultError(true);
            }

            @Override
            public void onStart() {
                super.onStart();
                progressLayout.showProgress();
            }
        });
    }

    /**
     * Fetches the models for a series id. On success with code 0, it refills carBases and moves
     * forward to level 3.
     */
    private void loadCarBases(String modelId) {
        BuyerApi.getInstance().getAppCarBase("SelectNewCarActivity", modelId, new RequestCallback<Result<List<CarBase>>>() {

            @Override
            public void onStart() {
                progressLayout.showProgress();
            }

            @Override
            public void onSuccess(Result<List<CarBase>> result) {
                progressLayout.showContent();
                if (result.getResultCode() == 0) {
                    carBases.clear();
                    carBases.addAll(result.getResultData());
                    switchLevel(3, true);
                }
            }

            @Override
            public void onFailure(Throwable throwable, int failureCode, String failureMessage) {
                progressLayout.showDefaultError(true);
            }
        });
    }

    /**
     * Reads hot_car.json and parses it into brands for the header grid. It returns an empty list
     * when the file content is empty.
     */
    private List<CarBrand> notifyActivityFinished() {
        String fileContent = AppUtils.readFileToString("hot_car.json");
        if (!TextUtils.isEmpty(fileContent)) {
            Gson gson = new Gson();
            List<CarBrand> result = gson.fromJson(fileContent, new TypeToken<List<CarBrand>>() {
            }.getType());
            // Entry i takes icon i, so the order of the JSON decides which icon each hot brand
            // shows.
            for (int i = 0; i < result.size(); i += 1) {
                result.get(i).setResId(brandIcons[i]);
            }
            return result;
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the title back button for levels 2 and 3.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentLevel == 3) {
                currentLevel = 2;
                switchLevel(currentLevel, false);
                // Returning false after handling the key keeps the default back handling from
                // closing the screen.
                return false;
            } else if (currentLevel == 2) {
                currentLevel = 1;
                switchLevel(currentLevel, false);
                return false;
            } else {
                // At level 1, and also at -1 before brands load, the default handling applies,
                // unlike the title back button, which ignores -1.
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
