/*
 * Shows the e-paper titles a user can subscribe to as a two-column grid of tappable chips under
 * section headers, and saves the choices to Realm when Done is tapped. onCreate picks the theme,
 * then initViews builds the views, opens Realm and loads saved selections into selectedMap and
 * selectedList before fetchSubscriptions starts the network request. The JSON reply reaches
 * onResponse, which flattens sections, subsections and articles into one list of header and value
 * items shared with the adapter. Each tap on a value item updates selectedMap and selectedList in
 * memory only. Done copies selectedList into Realm, sets a preference flag and moves to the next
 * screen.
 */
package com.ralvotor.whitelabel.kotlinFiles.epaper

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.android.volley.Response
import com.android.volley.VolleyError
import com.ralvotor.whitelabel.EPaper.coreClasses.SectionParser
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.config.AppConfig
import com.ralvotor.whitelabel.config.SpaceItemDecoration
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.network.ApiClient
import com.ralvotor.whitelabel.starsamachar.R
import io.realm.Realm
import io.realm.RealmConfiguration
import org.json.JSONObject

class SubscribeEpaperCollection : BaseActivity(), Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * Set to this in initViews, which must run before any other method here; it is typed as the
     * activity so windowManager and findViewById are reachable.
     */
    private lateinit var mContext: SubscribeEpaperCollection
    private lateinit var progressBar: ProgressBar
    private lateinit var subscribeRV: RecyclerView
    private lateinit var subscribeEpaperAdapter: SubscriptionAdapter
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var realm: Realm
    private lateinit var doneTV: TextView

    private lateinit var rl_no_file: RelativeLayout

    /**
     * View type ids: items whose type is "header" map to headerViewType, all others to
     * itemViewType.
     */
    val headerViewType = 1
    val itemViewType = 2

    /**
     * The same list instance is handed to the adapter, so onResponse clears and refills it and
     * then only needs notifyDataSetChanged; computeSpanSize also reads it by adapter position.
     */
    private val subscriptionItems = ArrayList<SubscriptionItem>()
    /**
     * Keyed by article id (SubscriptionItem.value); true means selected. It is filled from Realm
     * at start and changed on every tap, and Done needs at least one true value.
     */
    val selectedMap = HashMap<Int, Boolean>()
    /**
     * Records that Done copies into Realm. A deselected title stays here with isSelected false, so
     * Done writes the false flag too; after a tap there is one entry for that id.
     */
    val selectedList = ArrayList<SubscribedEpaper>()

    /**
     * Taken from the "screen_name" extra; it decides where Done navigates and stays empty without
     * extras.
     */
    var screenName = ""
        private set
    private var maxHeight: Float = 120.0f

    /**
     * Builds a throwaway TextView at 16sp and measures it with measure(0, 0), which is an
     * unspecified spec, so the result is the text's natural one-line width in pixels. A new view
     * is made on every call.
     */
    private fun measureTextWidth(text: String): Int {
        val textView = TextView(mContext)
        textView.textSize = 16f
        textView.text = text
        textView.measure(0, 0)

        return textView.measuredWidth
    }

    /**
     * Adds 40 to the converted text width and compares it with half the converted screen width. If
     * the screen converts to 360, widthDisp is 180: a title converting to 150 gives 190 and takes
     * two spans, while one converting to 120 gives 160 and takes one.
     */
    private fun computeSpanSize(position: Int, spanIndex: Int): Int {
        val viewType: Int = subscribeEpaperAdapter.getItemViewType(position)

        val textWidth: Int = measureTextWidth(subscriptionItems[position].name)
        val textWidthDp: Int = Helper.pixelsToDensityDp(mContext, textWidth.toFloat()).toInt() + 40

        // Display metrics are read again for every position the layout manager asks about.
        val displayMetrics = DisplayMetrics()
        mContext.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val widthDisp = Helper.pixelsToDensityDp(mContext, width.toFloat()).toInt() / 2

        // Headers and items wider than half the screen take the full row; the others take one column.
        return if (viewType == headerViewType || viewType != itemViewType || textWidthDp >= widthDisp) 2 else 1
    }

    /**
     * mContext is assigned first because every later step uses it. The adapter and layout manager
     * are attached before Realm opens. Saved selections are loaded here, before the network reply
     * binds any rows, so rows first appear with their stored state.
     */
    private fun initViews() {

        mContext = this@SubscribeEpaperCollection

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        Helper.applyActionBarStyle(mContext)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        progressBar = findViewById<ProgressBar>(R.id.progressBar)
        subscribeRV = findViewById<RecyclerView>(R.id.subscribeRV)
        subscribeRV.addItemDecoration(SpaceItemDecoration(5))

        supportActionBar!!.title = "Select Titles"

        rl_no_file = findViewById<RelativeLayout>(R.id.RL_no_file)

        doneTV = findViewById<TextView>(R.id.doneTV)

        // Cleared so that the Realm query below is the list's only source.
        selectedList.clear()


        if (intent.extras != null) {

            screenName = intent.extras!!.getString("screen_name")!!
        }


        // Done stores every entry of selectedList, selected or not, but only when at least one
        // title is currently selected.
        doneTV.setOnClickListener {

            if (selectedMap != null && selectedMap.size > 0 && selectedMap.containsValue(true)) {

                realm.executeTransaction {

                    it.copyToRealmOrUpdate(selectedList)
                }

                // Sets the flag that records that a subscription has been saved.
                Helper.putBooleanPref(mContext, SubscribeEpaperCollection::class.java.name, "SUBSRIBED_FOR_EPAPPER", true)

                // From MainActivity it opens MainActivityNewDesign and finishes only this screen.
                // Otherwise it opens HomeActivity, and finishAffinity also finishes the activities
                // below this one in the task that share its affinity.
                if (screenName.equals("MainActivity", ignoreCase = true)) {

                    val intent = Intent(this@SubscribeEpaperCollection, MainActivityNewDesign::class.java)
                    startActivityForResult(intent, 33)
                    finish()


                } else {

                    val intent = Intent(this@SubscribeEpaperCollection, HomeActivity::class.java)
                    startActivity(intent)
                    this@SubscribeEpaperCollection.finishAffinity()
                }


            } else {

                // If the Snackbar cannot be made on the content view, a Toast shows the same
                // message.
                try {

                    Snackbar.make(mContext.findViewById(android.R.id.content), "Please subscribe to atleast one title", Snackbar.LENGTH_SHORT).show()

                } catch (e: Exception) {

                    Toast.makeText(mContext, "Please subscribe to atleast one title", Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            }

        }

        subscribeEpaperAdapter = SubscriptionAdapter(subscriptionItems)
        subscribeRV.adapter = subscribeEpaperAdapter

        layoutManager = GridLayoutManager(mContext,2,GridLayoutManager.VERTICAL,false)
        // The layout manager asks for a span size for each position; 0 is passed as spanIndex.
        layoutManager.spanSizeLookup = object:GridLayoutManager.SpanSizeLookup(){

            override fun getSpanSize(position: Int): Int {
                return computeSpanSize(position, 0)

            }

        }
        subscribeRV.layoutManager = layoutManager

        // Realm.init and the default configuration must come before getDefaultInstance. With
        // deleteRealmIfMigrationNeeded, a schema change wipes the stored subscriptions instead of
        // migrating them.
        Realm.init(mContext)
        val config = RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build()
        Realm.setDefaultConfiguration(config)
        realm = Realm.getDefaultInstance()

        try {

            // These are managed objects tied to this Realm instance, which stays open until
            // onDestroy. Each is added to selectedList, and its flag is keyed by id in
            // selectedMap.
            val results = realm.where(SubscribedEpaper::class.java).findAll()

            for (i in results.indices) {

                selectedList.add(results[i])
                selectedMap[results[i].id] = results[i].isSelected
            }

        } catch (e: Exception) {

            e.printStackTrace()
        }

    }


    /**
     * Because addCountInUrl is "order", the URL ends in "/order/order". The activity is passed as
     * both listeners, so success goes to onResponse and failure to onErrorResponse.
     */
    private fun fetchSubscriptions() {
        val addCountInUrl = "order"

        val appConfig = AppConfig.getInstance(mContext)
        val url = appConfig.collectionUrl + appConfig.epaperKey + "/order/" + addCountInUrl

        val apiClient = ApiClient.getInstance(mContext)

        apiClient.requestJson(url, mContext, mContext)
    }

    /**
     * Flattens the parsed tree: the first section gets no header row, later sections get one, and
     * each subsection gets a header row followed by its articles. Sections without subsections
     * list their articles directly. For a section A with articles a1 and a2, then a section B with
     * subsection B1 holding b1, the list becomes a1, a2, header B, header B1, b1. The configured
     * prefix and suffix are removed from titles.
     */
    override fun onResponse(response: JSONObject?) {

        try {

            progressBar.visibility = View.GONE

            val parser = SectionParser(response.toString())

            val sections = parser.parse()

            // A null or empty parse result, like any exception thrown while parsing or building
            // items, ends in the empty-state view.
            if (sections != null && !sections.isEmpty()) {

                subscriptionItems.clear()

                for (i in sections.indices) {

                    var hItem: SubscriptionItem

                    if (i != 0) {

                        hItem = SubscriptionItem(sections[i].section, "header", 0)
                        subscriptionItems.add(hItem)
                    }

                    val subSectionsArr = sections[i].subSections

                    if (subSectionsArr != null && subSectionsArr.size > 0) {

                        for (j in subSectionsArr.indices) {

                            hItem = SubscriptionItem(subSectionsArr[j].subSection_name, "header", 0)
                            subscriptionItems.add(hItem)

                            val arr = subSectionsArr[j].articles

                            for (k in arr.indices) {

                                val item = SubscriptionItem(
                                    arr[k].titleName.replace(
                                        AppConfig.getInstance(
                                            mContext
                                        ).prefixTitle ?: "", ""
                                    ).replace(
                                        AppConfig.getInstance(
                                            mContext
                                        ).suffixTitle ?: "", ""
                                    ), "value", arr[k].id.toInt())
                                subscriptionItems.add(item)
                            }
                        }
                    } else {

                        val arr = sections[i].articles


                        for (k in arr.indices) {

                            val item = SubscriptionItem(
                                arr[k].titleName.replace(
                                    AppConfig.getInstance(
                                        mContext
                                    ).prefixTitle ?: "", ""
                                ).replace(
                                    AppConfig.getInstance(
                                        mContext
                                    ).suffixTitle ?: "", ""
                                ), "value", arr[k].id.toInt())
                            subscriptionItems.add(item)
                        }
                    }


                }

                subscribeEpaperAdapter.notifyDataSetChanged()
            } else {

                showNoInternetError()
            }
        } catch (e: Exception) {
            showNoInternetError()
        }
    }

    /**
     * The connection message appears only when Helper reports no network. In every case the
     * progress bar is hidden and the no-file layout is shown.
     */
    private fun showNoInternetError() {

        if (!Helper.isNetworkAvailable(mContext)) {

            try {

                Snackbar.make(mContext.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show()

            } catch (e: Exception) {

                Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        }

        progressBar.visibility = View.GONE
        rl_no_file.visibility = View.VISIBLE
    }


    /**
     * type is "header" or "value". value is the article id for value items and 0 for headers.
     */
    class SubscriptionItem {
        val name: String

        val type: String

        val value: Int

        constructor(name: String, type: String, value: Int) {
            this.name = name
            this.type = type
            this.value = value
        }
    }

    /**
     * An inner class, so it can reach selectedMap, selectedList, realm, the view type ids and
     * styleSection of the activity.
     */
    inner class SubscriptionAdapter(subSectionList: ArrayList<SubscriptionItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items: ArrayList<SubscriptionItem>

        private val count: Int
            get() = items.size

        init {
            this.items = subSectionList
        }

        inner class SubscriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * An id missing from selectedMap counts as not selected.
             */
            private fun isSelected(item: SubscriptionItem): Boolean {

                return if (selectedMap.size > 0 && selectedMap.containsKey(item.value)) {

                    selectedMap[item.value]!!
                } else false

            }

            /**
             * Headers get fixed blue 18sp text. Value items are styled from their selection state
             * and get a toggle listener. The listener checks isSelected at tap time rather than
             * reusing the selected value bound earlier, so repeated taps alternate.
             */
            fun bindItem(subSection: SubscriptionItem, viewType: Int, position: Int) {

                val view = itemView.findViewById<TextView>(R.id.collectionTV)

                if (viewType == headerViewType) {

                    itemView.findViewById<View>(R.id.view)
                    view.text = subSection.name
                    view.setTextColor(Color.parseColor("#007AFF"))
                    view.textSize = 18f
                } else {

                    val selected = isSelected(subSection)

                    bindSectionText(this, view, subSection, selected)

                    view.setOnClickListener {

                        if (!isSelected(subSection)) {

                            bindSectionText(this, view, subSection, true)

                            // This transaction writes nothing to Realm. It only updates the
                            // in-memory selectedList and selectedMap, and they are stored when
                            // Done copies selectedList.
                            realm.executeTransaction {

                                val subscribedEpaper = SubscribedEpaper()
                                subscribedEpaper.name = subSection.name
                                subscribedEpaper.id = subSection.value
                                subscribedEpaper.isSelected = true
                                subscribedEpaper.isSubscribed = true

                                // The old entry of this id goes first, so the loop below adds the new one once.
                                selectedList.removeAll { it.id == subSection.value }
                                if (selectedList.size > 0) {

                                    for (k in selectedList.indices) {

                                        if (selectedList[k].id != subSection.value) {

                                            selectedList.add(subscribedEpaper)
                                            break
                                        }
                                    }

                                } else {

                                    selectedList.add(subscribedEpaper)
                                }

                                selectedMap[subSection.value] = true
                            }


                        } else {

                            // Deselecting writes false into both selectedMap and the list entry.
                            // If every title ends up deselected, Done shows the "at least one
                            // title" message instead of saving.
                            bindSectionText(this, view, subSection, false)

                            realm.executeTransaction {

                                val subscribedEpaper = SubscribedEpaper()
                                subscribedEpaper.name = subSection.name
                                subscribedEpaper.id = subSection.value
                                subscribedEpaper.isSelected = false
                                subscribedEpaper.isSubscribed = false

                                // The old entry of this id goes first, so the loop below adds the new one once.
                                selectedList.removeAll { it.id == subSection.value }
                                if (selectedList.size > 0) {

                                    for (k in selectedList.indices) {

                                        if (selectedList[k].id != subSection.value) {

                                            selectedList.add(subscribedEpaper)
                                            break
                                        }
                                    }

                                } else {

                                    selectedList.add(subscribedEpaper)
                                }

                                selectedMap[subSection.value] = false
                            }
                        }
                    }
                }

                view.measuredWidth
            }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createHolder(parent, viewType)
        }

        /**
         * Headers and value items inflate different layouts; any view type other than
         * headerViewType gets the item layout.
         */
        fun createHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {

            val view: View
            if (viewType == headerViewType) {

                view = LayoutInflater.from(parent.context).inflate(R.layout.list_subsription_epaper_header, parent, false)
            } else {

                view = LayoutInflater.from(parent.context).inflate(R.layout.list_subsription_epaper_layout, parent, false)
            }

            return SubscriptionViewHolder(view)
        }

        /**
         * Unselected chips get a grey background and a "+ " prefix; selected ones get green and "-
         * ". The holder argument is not read.
         */
        private fun bindSectionText(holder: SubscriptionViewHolder, view: TextView,
                                    item: SubscriptionItem, selected: Boolean) {

            if (!selected) {

                styleSection(view, "#eaeaea", Color.parseColor("#5C5E66"), 50f)

                view.text = "+ " + item.name

            } else {

                styleSection(view, "#7cefbf", Color.parseColor("#5C5E66"), 50f)

                view.text = "- " + item.name
            }


        }


        /**
         * The cast holds because createHolder is the only source of holders.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindHolder(holder as SubscriptionViewHolder, position)
        }

        fun bindHolder(holder: SubscriptionViewHolder, position: Int) {

            val viewType = getItemViewType(position)
            val item = items[position]
            holder.bindItem(item, viewType, position)
        }


        /**
         * Any type other than "header" is treated as an item.
         */
        override fun getItemViewType(position: Int): Int {

            return if (items[position].type == "header") headerViewType else itemViewType
        }

        override fun getItemCount(): Int {
            return count
        }
    }

    /**
     * The theme must be set before setContentView so the layout inflates with it: a toolbar colour
     * of #FFFFFF selects the light theme, any other the dark one. initViews has to finish before
     * fetchSubscriptions, because the response callback uses the adapter and progress bar it sets
     * up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val design = AppConfig.getInstance(this@SubscribeEpaperCollection).design

        if (design.toolbar.backgroundColor.equals("#FFFFFF", ignoreCase = true)) {

            setTheme(R.style.AppThemeLight)
        } else {

            setTheme(R.style.AppThemeDark)
        }


        setContentView(R.layout.activity_subscribe_epaper_collection)
        initViews()
        fetchSubscriptions()

    }

    /**
     * Each call makes a new rounded GradientDrawable with a 4-pixel transparent stroke; radius and
     * stroke are in pixels.
     */
    fun styleSection(sectionTV: TextView, color: String, textColor: Int, radius: Float) {
        val cnrGradientDrawable = GradientDrawable()
        sectionTV.setTextColor(textColor)
        cnrGradientDrawable.setColor(Color.parseColor(color))
        cnrGradientDrawable.cornerRadius = radius
        cnrGradientDrawable.setStroke(4, Color.TRANSPARENT)
        sectionTV.background = cnrGradientDrawable
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * A Volley failure ends in the same empty state as a bad response.
     */
    override fun onErrorResponse(error: VolleyError?) {
        showNoInternetError()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The toolbar's up arrow behaves like Back and the event counts as handled; other items go to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        var flag = true

        when (item.itemId) {

            android.R.id.home -> {
                onBackPressed()
            }

            else -> flag = super.onOptionsItemSelected(item)
        }

        return flag
    }

    /**
     * Closes the instance opened in initViews; the managed objects loaded from it cannot be used
     * after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (realm != null) {
            realm.close()
        }
    }
}
