/*
 * Builds a list from five hard-coded Category samples and opens DetailsActivity when any row is
 * tapped. onCreateView inflates the layout, fills the list through ConstructorListViewAdapter and
 * returns the view. The click handler ignores which row was chosen.
 */
package com.solmelin.diamond.activity.home.constructor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.adapter.ConstructorListViewAdapter;
import com.solmelin.diamond.model.Category;

import java.util.ArrayList;

public class ConstructorFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ArrayList<Category> categorys;
    private ListView categorylistview;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category, container, false);
		
		// Detaches the inflated view from any parent before returning it. With attachToRoot false,
		// the inflater itself does not add the view to container.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
        categorylistview = (ListView)view.findViewById(R.id.category_listview);
        categorylistview.setOnItemClickListener(this);
		
		// 示例数据
		categorys = new ArrayList<Category>();
		Category category = null;
		// Each row starts from Category.newCategorySample() and then has its name and keyword
		// overridden. The fifth entry keeps the sample's own values, so the list shows five rows.
		category = Category.newCategorySample();
		category.cateName = "赵明";
		category.keyword = "作品123个";
		categorys.add(category);
		
        category = Category.newCategorySample();
        category.cateName = "钱亮";
        category.keyword = "作品321个";
        categorys.add(category);

        category = Category.newCategorySample();
        category.cateName = "周平";
        category.keyword = "作品333个";
        categorys.add(category);

        category = Category.newCategorySample();
        category.cateName = "吴刚";
        category.keyword = "作品888个";
        categorys.add(category);
        
        category = Category.newCategorySample();
        categorys.add(category);
		
		// getActivity() supplies the adapter's context. It is available here because onCreateView
		// runs only while the fragment is attached.
		ConstructorListViewAdapter adapter = new ConstructorListViewAdapter(getActivity(), categorys);
        categorylistview.setAdapter(adapter);
        return view;
	}

    /**
     * Every position opens the same DetailsActivity with no extras, so the detail screen cannot
     * tell which row was tapped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(),
                DetailsActivity.class);
        startActivity(intent);
    }
}
