/*
 * Shows a three-tab report screen (全部, 发车中, 已收车) whose pages all use the same fragment type, plus
 * a search bar with a saved search history. Switching tabs stores the tab title in the static flag
 * and the index in HttpsSendMsgTool.charttype, then broadcasts a chart-refresh action. A search
 * stores the text in the static tiaojian and broadcasts a query action, so the data loading
 * happens in whatever listens to those local broadcasts. The history lives in the in-memory list
 * datass while the screen runs: it is loaded from the SQLite records table in onCreate and written
 * back, replacing the table, in onStop and onDestroy. The receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.android.intest.hualing.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.fragment.baobiaoitemFragment;
import com.android.intest.hualing.listview.MysuosuAdapter;
import com.android.intest.hualing.util.RecordSQLiteOpenHelper;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.hualing.widget.ClearEditTextC;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 发车报表
 */
public class FacheBaobiaoActivity extends BaseActivity implements View.OnClickListener ,MysuosuAdapter.SearchInterface{
	/**
	 * Title of the selected tab, set on page change. It is static, so it is shared across
	 * instances and reachable from outside this activity, and it stays empty until a page change
	 * sets it.
	 */
	public static String flag="";
	/**
	 * Current search condition. searchCar and history picks set it just before the query
	 * broadcast, which carries no extras of its own.
	 */
	public static String tiaojian="";
	/**
	 * Order matches the page positions, so position 1 maps to 发车中 in flag and to 1 in charttype.
	 */
	private static final String[] TITLE = new String[] {"全部","发车中","已收车"};
	private LinearLayout backLin;
	private TextView titleTv;
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private ClearEditTextC query_et;
	private TextView sureTv;
	private int argText=0;
	private ArrayList<String> datas;
	private ListView listViews;
	private TextView clean_tv;
	/**
	 * Search history shown in the popup, newest first. The adapter is built on this same list
	 * object, so it is only cleared and refilled in place, never reassigned.
	 */
	private ArrayList<String> datass=new ArrayList<String>();
	private MysuosuAdapter mysuosuAdapter;
	/**
	 * Every read and write of the records table goes through this helper, created at field
	 * initialization with the activity as context.
	 */
	private RecordSQLiteOpenHelper helper =new RecordSQLiteOpenHelper(this);
	private SQLiteDatabase db;
	private PopupWindow popup2;
	private TextView cancel_tv;
	private View imgEntryView;
	private boolean isListTop= false;
	private  LinearLayout title_search_ll;//搜索按钮
	private  LinearLayout titleTop_nom_ll;//最顶上的title线性布局
	private  LinearLayout titleTop_search_ll;//最顶上的title线性布局
	private ToRecevice  toRecevice =null;
	private IntentFilter intentFilter =null;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_ffachebaobiao);
	toRecevice();
	initView();
	// An empty filter becomes the pattern %%, so every saved name is loaded into the history list.
	queryData("");
}
private void  toRecevice()
{
	// The receiver and filter are built only once, but registerReceiver still runs on every call.
	if(null==toRecevice){
		toRecevice =new ToRecevice();
		 intentFilter=new IntentFilter();
		  intentFilter.addAction("com.android.intest.https.change.car");//更换车辆
		  intentFilter.addAction("com.android.intest.https.to.to_action");//共有查询方法
		}
	  LocalBroadcastManager.getInstance(this).registerReceiver(toRecevice, intentFilter);
}


/**
 * Binds the title bar, the tab pager and the search bar. The search row (titleTop_search_ll) and
 * the normal title row (titleTop_nom_ll) are toggled so that only one shows at a time.
 */
private void initView() {
	backLin = (LinearLayout) findViewById(R.id.title_back_lin);
	backLin.setOnClickListener(this);
	titleTv = (TextView) findViewById(R.id.title_tv);
    titleTv.setText("发车报表");
	indicator = (TabPageIndicator) findViewById(R.id.indicator);
	viewPager = (ViewPager) findViewById(R.id.home_tab_viewPager);
	query_et=(ClearEditTextC) findViewById(R.id.query_et);
	query_et.setHint("请输入车辆编号/底盘号");
	sureTv=(TextView) findViewById(R.id.sure_tv);
	sureTv.setOnClickListener(this);
	updateViewPagers();
	title_search_ll = (LinearLayout) findViewById(R.id.title_search_ll);
	title_search_ll.setOnClickListener(this);
	title_search_ll.setVisibility(View.VISIBLE);
	titleTop_nom_ll = (LinearLayout) findViewById(R.id.titleTop_nom_ll);
	titleTop_search_ll=(LinearLayout) findViewById(R.id.titleTop_search_ll);
	cancel_tv=(TextView) findViewById(R.id.cancel_tv);
	cancel_tv.setOnClickListener(this);
	// The activity passes itself as the SearchInterface, whose searchSeleteItem and
	// searchDeleteItem handle row taps and deletes.
	mysuosuAdapter=new MysuosuAdapter(this, datass,this);
	//查询输入框的内容变化
	   query_et.addTextChangedListener(new TextWatcher() {
           
           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
           }
           
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count,
                   int after) {
           	
           }
           
           @Override
           public void afterTextChanged(Editable s) {
           }
       });
	   //点击搜索按钮
	  query_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	  @Override
	  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	     // 按了搜索键之后执行查询
	           if (actionId ==EditorInfo.IME_ACTION_SEARCH) {
	              searchCar();
	              return true;
	          } 
	              return false;
	         }
	     });
	}

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public void showSoftInputFromWindow(ClearEditTextC query_et) {
// The focusable flags are set first because requestFocus has no effect on a view that is not
// focusable.
query_et.setFocusable(true);
query_et.setFocusableInTouchMode(true);
/**
*请求获得焦点
*/
query_et.requestFocus();
/**
*调用系统输入法
*/
InputMethodManager inputManager = (InputMethodManager) query_et.getContext()
.getSystemService(Context.INPUT_METHOD_SERVICE);
inputManager.showSoftInput(query_et, 0);
}
/**
* 
* @param s 模糊搜索
*/
private void queryData(String s) {
	// LIKE with the text wrapped in % matches it anywhere in the name. Ordering by id descending
	// returns the last inserted rows first, which restores newest-first order because onStop and
	// onDestroy insert the oldest entry first.
	Cursor cursor  = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name like ? order by id desc ", new String[]{"%"+s+"%"});
	datas = new ArrayList<String>();
	if (cursor.moveToFirst()) { // 判断游标是否为空
	do { // 遍历游标
	String name = cursor.getString(cursor.getColumnIndex("name"));	
	datas.add(name);	
	} while (cursor.moveToNext());
	}	
	cursor.close();
	// datass is replaced only when the query found rows; with no match the previous history is
	// kept.
	if(datas!=null&&datas.size()>0)
	 {
		datass.clear();
		datass.addAll(datas);
	   }
}
/**
* 显示历史搜索记录
*/
public void showPop() {
	// A new view and popup are inflated each time search opens. The height is the display height
	// minus getStatusBarHeight() for a popup anchored under query_et.
	imgEntryView = LayoutInflater.from(this).inflate(R.layout.sousulist_item, null);
	listViews = (ListView) imgEntryView.findViewById(R.id.list_lv);
	clean_tv=(TextView) imgEntryView.findViewById(R.id.clean_tv);
	listViews.setAdapter(mysuosuAdapter);
	mysuosuAdapter.notifyDataSetChanged();
	clean_tv.setOnClickListener(this);
	listViews.setDivider(null);
	listViews.setVerticalScrollBarEnabled(false);
	popup2=null;
	popup2 = new PopupWindow(imgEntryView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	popup2.setWidth(LayoutParams.MATCH_PARENT);
	popup2.setHeight(getResources().getDisplayMetrics().heightPixels - getStatusBarHeight());
	// 设置PopupWindow是否能响应触摸事件
	popup2.setTouchable(true);
	popup2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);//设置可以获取焦点
	popup2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	// 设置PopupWindow是否能响应外部点击事件
	popup2.setOutsideTouchable(false);
	popup2.setBackgroundDrawable(new BitmapDrawable());
	popup2.setBackgroundDrawable(null);
	 // The vertical offset below the search box is 12 px from Android M on and 10 px before it.
	 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
     {
		 popup2.showAsDropDown(query_et, 0,12);
     }else{
    	 popup2.showAsDropDown(query_et,0,10); 
     } 
}
//item的点击事件
@Override
public void searchSeleteItem(int Position) {
	// Position indexes datass directly, so it must be in 0..size-1; an empty list ignores the tap.
	// The picked text then runs a search without changing the history order.
	if(null!=datass&&datass.size()>0)
	{
		String sousuocontent=datass.get(Position);
		query_et.setText(sousuocontent);
		tiaojian=sousuocontent;
		if(popup2!=null)
		{
			popup2.dismiss();
		}
		titleTop_nom_ll.setVisibility(View.VISIBLE);
		titleTop_search_ll.setVisibility(View.GONE);
		CreateDialog.showRunningDialog(this, "load...");
		getQuery();
	}
}
//item的删除事件
@Override
public void searchDeleteItem(int Position) {
	if(null!=datass&&datass.size()>0)
	{
		// Only the in-memory list changes here; the table is rewritten from it when the activity
		// stops.
		datass.remove(Position);
		mysuosuAdapter.notifyDataSetChanged();
	}
}

@Override
public void onResume() {
	super.onResume();
}
public void handler0Msg() {
	Intent intent = new Intent();
	// Sent on every tab change and on every broadcast that this activity's receiver handles.
	intent.setAction("com.android.intest.https.to.chart");
	LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
}
private String[] usStrings=TITLE;
private void updateViewPagers() {
	// getPageTitle reads the outer usStrings, not the adapter's own titles, so reassigning
	// usStrings changes the labels while the page count stays fixed at creation.
	FragmentPagerAdapter adapter= new TabPageIndicatorAdapter(getSupportFragmentManager(),usStrings);
	adapter.notifyDataSetChanged();
	viewPager.setAdapter(adapter);
	// With three pages, a limit of 3 keeps every tab's fragment alive instead of recreating it on
	// swipe.
	viewPager.setOffscreenPageLimit(3);
	indicator.setViewPager(viewPager);
	indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	@Override
	public void onPageSelected(int position) {
		// Example: swiping to the second tab gives position 1, so flag becomes 发车中 and charttype
		// becomes 1 before the refresh broadcast.
		argText=position;
		flag=TITLE[position];//页码
		HttpsSendMsgTool.charttype=position;
		handler0Msg();
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
		int positionOffsetPixels) {
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	});
}
class TabPageIndicatorAdapter extends FragmentPagerAdapter {
	private String[] titles;
	public TabPageIndicatorAdapter(FragmentManager fm,String[]  title) {
		super(fm);
		this.titles=title;
	}
	@Override
	public Fragment getItem(int position) {
	// Every tab gets the same fragment type with an empty argument bundle. Only the static flag
	// and charttype set on page change distinguish the tabs.
	Fragment fragment = new baobiaoitemFragment();
	Bundle data = new Bundle();
	fragment.setArguments(data);
	return fragment;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return usStrings[position];
	}
	@Override
	public int getCount() {
	return titles.length;
	}
}
@Override
public void onClick(View view) {
	switch (view.getId()){
	case R.id.title_back_lin:
		this.finish();
		break;
	case R.id.title_search_ll:
		// Opening search shows the history popup, clears the box, swaps in the search title row
		// and raises the keyboard.
		showPop();
		query_et.setText("");
		titleTop_search_ll.setVisibility(View.VISIBLE);
		titleTop_nom_ll.setVisibility(View.GONE);
		showSoftInputFromWindow(query_et);
		break;
	case R.id.sure_tv:
		searchCar();
		break;
	case R.id.cancel_tv:
		// Cancel closes the popup and keyboard and restores the normal title row without querying.
		if(popup2!=null)
		{
			popup2.dismiss();
		}
		hideKeyboard(this);
		titleTop_nom_ll.setVisibility(View.VISIBLE);
		titleTop_search_ll.setVisibility(View.GONE);
		break;
	case R.id.clean_tv:
		// Clearing wipes both the in-memory history and the records table at once.
		datass.clear();
		mysuosuAdapter.notifyDataSetChanged();
		db=helper.getWritableDatabase();
		db.execSQL("delete from records");
		db.close();
		break;
	default:
		break;
	}
}
private  void searchCar(){
	if(popup2!=null)
	{
		popup2.dismiss();
	}
	titleTop_nom_ll.setVisibility(View.VISIBLE);
	titleTop_search_ll.setVisibility(View.GONE);
	String  content=query_et.getText().toString().trim();
	// Blank or whitespace-only input only shows a toast; nothing is broadcast or recorded.
	if("".equals(content))
	{
		ToastUtil.getLongToastByString(this, "查询条件不能为空");
	}else{
		tiaojian=content;	
		getQuery();	
	    hasData(query_et.getText().toString().trim());
		if(null!=datass&&datass.size()>0)
		{
			// Entries equal to the new text are removed, then the text is put at the head, so a
			// repeated search moves to the top.
			for(int i=0; i<datass.size(); i++) { 
			if(content.equals(datass.get(i))) { 
			datass.remove(i); 
			} 
		} 
	    }
	    datass.add(0,content);
		// Trims the list back to five. Example: five saved entries plus the new one make six, and
		// the last, oldest entry is dropped.
		if (null!=datass&&datass.size()>0&&datass.size()==6) {
			datass.remove(datass.size()-1);
		}
	}
}
public void  getQuery()
{
	// The intent has no extras; the search condition travels only in the static tiaojian.
	Intent intent = new Intent();
	intent.setAction("com.android.intest.https.TO_Chaxun_Action");
	LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
}
public void initListener() {	
}
//这里是把ListView某行的内容显示到搜索框上
 private final class ItemClickEventsousu implements AdapterView.OnItemClickListener {
@Override
public void onItemClick(AdapterView<?> parent, View UserTitleView,int position, long id) {
// Reads the text from the row's textView child rather than from datass, then follows the same
// steps as searchSeleteItem.
TextView sousuocontent = (TextView) UserTitleView.findViewById(R.id.textView);
String  sousuo=sousuocontent.getText().toString().trim();
query_et.setText(sousuo);
tiaojian=sousuo;
popup2.dismiss();
CreateDialog.showRunningDialog(FacheBaobiaoActivity.this, "load...");
getQuery();	

             } 
    }
/**
 * 界面停止的时候清空数据库再重新存储
 */
 @Override
 protected void onStop() {
		// Replaces the whole table with datass, inserting from the end so the first (newest) entry
		// gets the highest id. Example: [c, b, a] inserts a, b, then c, and queryData's id desc
		// order reads them back as c, b, a.
		db=helper.getWritableDatabase();
		db.execSQL("delete from records");
		if(null!=datass&&datass.size()>0)
		{
			for(int i=datass.size(); i>0; i--) { 
				db.execSQL("insert into records(name) values(?)", new Object[]{datass.get(i-1)});
			}
	    }
		db.close();
		super.onStop();
	}
@Override
public void onDestroy() {
	// Same table rewrite as onStop, then the local receiver is unregistered to pair with the
	// registration in toRecevice.
	db=helper.getWritableDatabase();
	db.execSQL("delete from records");
	if(null!=datass&&datass.size()>0)
	{
		for(int i=datass.size(); i>0; i--) { 
			db.execSQL("insert into records(name) values(?)", new Object[]{datass.get(i-1)});
		}
    }
	db.close();
	LocalBroadcastManager.getInstance(this).unregisterReceiver(toRecevice);
	super.onDestroy();
}
/**
 * 查询是否已有该数据
 */
    private boolean hasData(String tempName) {
     // True when at least one row has exactly this name; unlike queryData this is an exact match,
     // not LIKE.
     Cursor cursor =helper.getReadableDatabase().rawQuery("select id as _id,name from records where name =?", new String[]{tempName});
     //判断是否有下一个
     boolean has = cursor.moveToNext();
     cursor.close();
     return has;
     }
    /**
     * 添加数据
     * @param tempName
     */
    private void insertData(String tempName) {
     // Opens and closes its own writable connection for each insert.
     db = helper.getWritableDatabase();
     db.execSQL("insert into records(name) values(?)", new Object[]{tempName});
     db.close();
    }
    class ToRecevice extends BroadcastReceiver
    {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action =intent.getAction();
			// Both actions do the same thing: reset the tab labels to TITLE and redraw the
			// indicator.
			if("com.android.intest.https.change.car".equals(action))//更换车辆
			{
				usStrings=TITLE;
				indicator.notifyDataSetChanged();//刷新指示器
			}
		      if("com.android.intest.https.to.to_action".equals(action))//通用查询方法
			{
				usStrings=TITLE;
				indicator.notifyDataSetChanged();//刷新指示器
			}			
			 // Runs for every delivered broadcast, so either action also triggers the chart
			 // refresh.
			 handler0Msg();
		}
    	
    }
}
