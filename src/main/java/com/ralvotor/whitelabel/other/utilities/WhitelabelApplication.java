/*
 * Sets up the app's process-wide services at startup. onCreate opens the read-status database,
 * registers activity tracking and loads the config. Only when config data is present does it run
 * initServices, which starts crash reporting, icon fonts, comScore and Flurry. For whitelabel
 * builds initServices also starts monitoring, Amazon analytics, push and Facebook; other builds
 * load the feed instead. Static fields expose the database helper and analytics manager to other
 * classes.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.InitializationException;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.firebase.FirebaseApp;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.newrelic.agent.android.NewRelic;
import com.ralvotor.whitelabel.awsPush.PushConfig;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.model.PushSubscription;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.FontFiles;
import com.ralvotor.whitelabel.config.model.ComscoreConfig;
import com.ralvotor.whitelabel.other.fcm.FirebaseHelper;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.ReadStatusDatabase;
import com.ralvotor.whitelabel.mvp.FeedRepository;
import com.ralvotor.whitelabel.starsamachar.R;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

public class WhitelabelApplication extends MultiDexApplication {

	/**
	 * Assigned in the constructor and again in onCreate.
	 */
	private static WhitelabelApplication instance;

	public static boolean isInitialized = false;
	public static ReadStatusDatabase dbHelper;
	public static MobileAnalyticsManager analyticsManager;

    private Activity currentActivity = null;

	static {
		// Loads the native library once, when the class is first loaded, before any instance
		// exists.
		System.loadLibrary("native-lib");
	}

    public WhitelabelApplication() {
        instance = this;
    }

	private void startComscore(String publisherID,String secret,String appName)
	{
		try {
			// comScore starts only when both the publisher id and the secret are non-empty. A null
			// or empty name falls back to the app name followed by " - App".
			if(Helper.isNotEmpty(secret) && Helper.isNotEmpty(publisherID) ) {
				String applicationName = "";
				if(appName==null || android.text.TextUtils.isEmpty(appName) ){
            
									applicationName  = getResources().getString(R.string.app_name)+" - App";
				
							}
							else{
            applicationName = appName;
        }
				final PublisherConfiguration publisherConfiguration = new PublisherConfiguration.Builder()
						.publisherId(publisherID)
						.build();

				// comScore 6 takes no publisher secret, and the application name goes on its
				// Configuration.
				Analytics.getConfiguration().addClient(publisherConfiguration);
				Analytics.getConfiguration().setApplicationName(applicationName);
				Analytics.start(getApplicationContext());
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


    /** Amazon Analytics for usage analysis */
    private void initAmazonAnalytics() {
        /**
         * Obtain an instance of the mobile analytics manager.
         */
        try {
                    // Created once per process. An InitializationException is ignored and leaves
                    // analyticsManager null, so later AnalyticsEvents calls fail inside their own
                    // catch blocks.
                    if (analyticsManager == null) {


                        analyticsManager = MobileAnalyticsManager.getOrCreateInstance(
                                getApplicationContext(),
                                AppConfig.currentInstance().awsId,
                                AppConfig.currentInstance().awsPoolId
                        );
                    }

        } catch (InitializationException ex) {

        }
    }
	
	
	private void initAwsPush() {
		
		PushManager.getInstance (getApplicationContext());
		PushSubscription sub=null;
		try {
			sub= PushManager.getInstance ().getSubscription ();
		} catch (Exception e) {
			e.printStackTrace ();
		}

		// Each step has its own catch. If the subscription cannot be obtained, sub stays null, and
		// the later steps throw and are caught in turn. The SNS registration event is sent only
		// when the subscription reports itself subscribed.
		try {
			sub.subscribe ();
		} catch (Exception e) {
			e.printStackTrace ();
		}
		try {
			if(sub.isSubscribed ())
				registerSnsNotification(WhitelabelApplication.this);

		} catch (Exception e) {
			e.printStackTrace ();
		}
		
	}

	public void initServices (){
		try {
            // If the popular-news message cannot be read or shown, for example because that config
            // section is null, the widget is disabled instead.
            Helper.showToast(this, AppConfig.currentInstance().settings.popularNews.message);
        }
        catch (Exception e)
        {
            e.printStackTrace();


            Helper.setWidgetEnabled (this, false);

        }


		Helper.configureViewer (getApplicationContext ());
        FirebaseHelper.syncUserId(this);
		FirebaseApp.initializeApp (this);

		try {
			new StartupTask (getApplicationContext ());
		}
		catch (Exception e)
		{e.printStackTrace ();
		}

			// Whitelabel builds start monitoring, Amazon analytics, push and Facebook; other
			// builds only load the feed repository.
			if(Helper.isWhitelabelApp (getApplicationContext ())) {

                String token = AppConfig.currentInstance().settings.newRelicToken;
                // A null or empty configured token falls back to FontFiles.defaultToken.
                String userToken = (token == null || TextUtils.isEmpty(token))?FontFiles.defaultToken:token;
                NewRelic.withApplicationToken(userToken).withApplicationBuild(getResources().getString(R.string.app_name)).start(this);

				initAmazonAnalytics();

				AppConfig.getInstance (getApplicationContext ());
				// Push is set up only when notifications are enabled and a registration token is
				// already present.
				if(
						AppConfig.notificationsEnabled && PushConfig.registrationToken != null && !TextUtils.isEmpty (PushConfig.registrationToken)) {
					initAwsPush();

				}
                if (!TextUtils.isEmpty(AppConfig.getInstance(getApplicationContext()).fbId)) {

                    // The id is set first: sdkInitialize throws when it finds no app id.
                    FacebookSdk.setApplicationId(AppConfig.getInstance (getApplicationContext ()).fbId);
                    FacebookSdk.sdkInitialize(
                            getApplicationContext());
                    AppEventsLogger.activateApp (this);
                }

			}
			else{
				FeedRepository.getInstance (WhitelabelApplication.this).load ();


		}

		// Crashlytics, icon fonts, comScore and Flurry start for both kinds of build.
		Fabric.with (this, new Crashlytics ());

		Iconify.with(new MaterialModule()).with(new FontAwesomeModule());


		ComscoreConfig config= null;
		try {
			config = AppConfig.currentInstance ().settings.comscore;
		} catch (Exception e) {
			e.printStackTrace ();
		}
		// A missing comscore section leaves config null and skips comScore.
		if(config != null && config.isEnabled ()){
			startComscore (config.publisherId (), config.publisherSecret (), config.applicationName ());
		}

		String key = AppConfig.currentInstance ().settings.key;
		// An empty key is replaced before Flurry is built. The session continues if the app
		// returns within 10 seconds.
		if(key.equalsIgnoreCase ("")  ){
			key = "YOUR_API_KEY";
		}

		new FlurryAgent.Builder()
				.withLogEnabled(true)
				.withCaptureUncaughtExceptions(true)
				.withContinueSessionMillis(10*1000L )
				.build(this,key);


	}

   public void setCurrentActivity(Activity currentActivity){
        this.currentActivity = currentActivity;
    }

    /**
     * Sends a "Notification SNS" analytics event. initAwsPush calls it only once the subscription
     * reports itself subscribed.
     */
    void registerSnsNotification(Context context) {

		AnalyticsHelper.sendEvent("Notification SNS", "Registred", "WhitelabelApplication", 0l, context);
	}

	public Activity getCurrentActivity(){
        return currentActivity;
    }

	@Override
	public void onCreate() {
		super.onCreate ();

		isInitialized = true;
		// Opened before any config-dependent setup and closed again in onTerminate.
		dbHelper = ReadStatusDatabase.getInstance(getApplicationContext());
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityTracker());
		AppConfig.getInstance(this);

		try {
		    // Config-dependent services start only once config data has loaded. Any exception is
		    // logged with an empty tag, and startup still goes on to Realm.init.
		    if (AppConfig.getInstance(getApplicationContext()).configData != null)
                initServices();
        }
        catch (Exception e)
        {
            Log.e("",e.toString());
        }
		Realm.init(this);
	}


	/**
	 * Runs the config-dependent setup again, as onCreate does, once a new config has been parsed.
	 */
	public void reloadConfig() {
		try {
			if (AppConfig.getInstance(getApplicationContext()).configData != null)
				initServices();
		}
		catch (Exception e)
		{
			Log.e("",e.toString());
		}
	}

	@Override
	public void onTerminate() {
		dbHelper.close();
		super.onTerminate();
	}
	
}
