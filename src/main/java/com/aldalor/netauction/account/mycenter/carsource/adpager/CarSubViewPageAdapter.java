/*
 * Fragment pager adapter that takes its pages from the fragment list and their tab titles from a
 * parallel items list, and keeps the fragment the pager marks as current in primaryFragment.
 */
package com.aldalor.netauction.account.mycenter.carsource.adpager;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.ViewGroup;

import com.aldalor.netauction.core.common.FixedFragmentPageAdapter;
import com.aldalor.netauction.core.model.Screen;

import java.util.List;

import androidx.fragment.app.FragmentManager;

public class CarSubViewPageAdapter<T> extends FixedFragmentPageAdapter {
    private List<T> items ;
    private Context context;
    private Fragment primaryFragment;
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        primaryFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }
    public CarSubViewPageAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<T> items, Context context) {
        super(fm, fragments);
        this.items = items;
        this.context = context;
    }

    @Override

    public CharSequence getPageTitle(int position) {
        // A Screen item gives its name and a String item gives itself. A null or empty list, or
        // any other item type, gives no title. position indexes items directly, so items has to be
        // at least as long as the fragment list.
        if(items== null || items.size()==0){
            return null;
        }
        if(items.get(position) instanceof Screen){
            return ((Screen) items.get(position)).getName();
        }else if( items.get(position) instanceof String){
            return (String) items.get(position);
        }
        return null;
    }


}
