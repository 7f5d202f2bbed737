package kr.co.welbetix.weather;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import kr.co.welbetix.weather.dto.WeatherNews;

/**
 * Base for paged news lists. It shows the first mDefaultCount * mDisplayLevel items, and the
 * footer asks for one more page.
 */
public abstract class ListActivity extends Act_Base implements View.OnClickListener {

    /**
     * App Activity 메인 레이아웃 resource ID
     */
    private int mSubLayoutId;

    /**
     * ListView에 표시할 데이터를 담고 있는 List
     */
    protected ArrayList<WeatherNews> mWeatherNewsList = new ArrayList<WeatherNews>();

    /**
     * listview의 footer 뷰
     */
    protected View footerView;

    /**
     * listview의 top의 새로고침 view
     */
    protected View topReloadView;

    protected ListView listView;

    /**
     * listview의 listadapter
     */
    protected BaseAdapter listAdapter;

    /**
     * listview 한번에 출력해주는 아이템의 개수
     */
    protected int mDefaultCount = 25;

    /**
     * listview 현재 출력단계, footer 를 누르면 1 이 증가 한다.
     * 현재 표시되는 리스트 개수 = mDefaultCount * mDisplayLevel
     */
    protected int mDisplayLevel = 1;

    /**
     * 리스트 목록의 최대 개수(footer 표시 여부를 판단하기 위한 값)
     */
    protected int mMaxCount;

    /**
     * 리스트뷰에 표시할수있는 아이템 개수를 리턴하는 메서드 Count = mDefaultCount * mDisplayLevel
     */
    protected int displayItemCount() {
        return mDefaultCount * mDisplayLevel;
    }

    public ListActivity(int layoutId) {
        this.mSubLayoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(mSubLayoutId);

        footerView = getLayoutInflater().inflate(R.layout.footer_news_list, null, false);
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each footer tap adds one page. With the default of 25, the list grows 25, 50,
                // 75, and so on, capped at the full list size.
                mDisplayLevel++;
                // Passes false so the list keeps its current scroll position when a page is added.
                updateList(false);
            }
        });
    }

    /**
     * 뉴스 목록에서 표시할 개수만큼 리스트를 다시 구성한다. 목록이 없으면 새로 요청한다.
     */
    protected void updateList(boolean scroll) {
        // A null list means no data has arrived yet, so a fetch is started instead of rebuilding
        // the list.
        ArrayList<WeatherNews> newsList = getWeatherNewsList();

        if (newsList != null) {
            mWeatherNewsList.clear();
            mMaxCount = newsList.size();	//현재 전체 리스트의 개수

            int itemCount = displayItemCount();
            // Caps the count at the list size. For example, level 3 asks for 75 but a 60-item list
            // shows 60.
            if (itemCount > newsList.size())
                itemCount = newsList.size();

            for (int i = 0; i < itemCount; i++) {
                mWeatherNewsList.add(newsList.get(i));
            }
            refreshListView();
        } else {
            getNewsList();
        }

        if (scroll) {
            listView.smoothScrollToPosition(0);
            // scrollTo is called right after the smooth scroll so the list lands at the top at
            // once, not only at the end of the animation.
            listView.scrollTo(0, 0);
        }
    }

    protected void updateList() {
        updateList(true);
    }

    public abstract ArrayList<WeatherNews> getWeatherNewsList();

    public abstract void getNewsList();

    /**
     * footer를 추가/삭제/유지 를 판단해서 처리한다 메인리스트의 개수가 꽉차있으면 삭제, 안차있으면 추가, 중간단계는 유지
     */
    protected void updateFooter() {
        if (listAdapter != null) {		//리스트에 데이터를 처음 등록할때 null
            // An empty adapter also removes the footer, so an empty list never offers "load more".
            if (listAdapter.getCount() == mMaxCount || listAdapter.getCount() == 0) {		// 현재 리스트가 최대의 리스트와 일치하면 footer를 삭제 한다. 더이상 읽을게 없기때문에
                listView.removeFooterView(footerView);
            } else {			// 최대의 리스트가 아닌 중간위치에서는 footer를 추가해 준다(이미 있으면 하나만 유지)
                // addFooterView would stack a second copy of the footer, so it is added only when
                // none is present.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                }
            }
        } else { 			//첫실행때는 데이터가 없음 footerview를 삭제 해준다
            listView.removeFooterView(footerView);
        }
    }

    /**
     * listadapter 의 리스트를 갱신하고 리스트 아래(footer)를 상황에 따라 추가/삭제 유지 해준다.
     */
    protected void refreshListView() {
        if (listAdapter != null)
            listAdapter.notifyDataSetChanged();
        updateFooter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public abstract void reload();

}
