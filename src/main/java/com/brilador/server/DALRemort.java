/*
 * Sends form-encoded POST requests through the application's Volley queue to read and update a
 * user's states, categories, languages, search results, notification setting, API URL and promo
 * messages, and writes parts of the replies into preferences and the local database. Each request
 * method builds a StringRequest, sets the same one-retry policy and enqueues it under a string
 * tag. Its anonymous getParams supplies identity fields such as token, user id and device id. The
 * result reaches the caller only through the CallbackResponse, from the listener or the error
 * listener, and never as a return value. Most listeners treat a body that parses as a JSON object
 * with an "error" key as failure, and otherwise read a JSON array row by row, skipping rows that
 * lack a field. getSocialSign and changeLanguage also rewrite preferences and refill the stored
 * states and categories through storeState and storeCategories, and each of those replaces its
 * whole table.
 */
package com.brilador.server;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brilador.ApplicationBrilador;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.fragment.FlipFragment;
import com.brilador.fragment.GraffitiesFragment;
import com.brilador.fragment.LiveNewsFragment;
import com.brilador.fragment.QuickiesFragment;
import com.brilador.sync.provider.FeedNextProvider;
import com.brilador.sync.provider.SyncUtils;
import com.brilador.typeclasses.CatogaryBrilador;
import com.brilador.typeclasses.FlipCardNewsDetail;
import com.brilador.typeclasses.LanguageBrilador;
import com.brilador.typeclasses.LocationBrilador;
import com.brilador.typeclasses.UserProfile;
import com.brilador.util.CallbackResponse;
import com.brilador.util.Constants;
import com.brilador.util.DateTimeUtil;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.UtilBrilador;
import com.brilador.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has only static methods and no fields, so calls do not share state through it. All
 * shared state lives in SharePreferenceBrilador, DatabaseHelper and the static flags on
 * ApplicationBrilador, which later calls and other screens read.
 */
public class DALRemort {
	
	/*
	 * getting the state data from server
	 */
	public static void getStateDatafromServer(final Context context,
			final CallbackResponse<List<LocationBrilador>> response) {

		final DatabaseHelper db = DatabaseHelper.getDatabaseInstance();
		// share is captured here and read again inside getParams. Volley calls getParams when it
		// encodes the POST body at send time, so the language id, token and user id in the request
		// are the values stored when the request goes out, not when this method was called.
		final SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		
		// The URL comes from ConstantApi.getReadStates when this line runs. Volley passes a 2xx
		// reply body as a String to the listener. A network failure, a timeout after the retry or
		// a non-2xx status goes to the error listener instead.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getReadStates(),

                new Response.Listener<String>() {
                    // Turns the body into a list of LocationBrilador and passes it to
                    // response.complete. response.error is called instead when the body is null or
                    // is a JSON object with an error key. When response is null, those checks are
                    // skipped and the list is built and then dropped.
                    @Override
                    public void onResponse(String body) {
                      
                        JSONObject errorObject = null;
                        
                        if(response!=null)
                        {
                        	if(body==null){
                        		response.error(null);
                        		return;
                        	}
                        	
                        	 // A successful reply is a JSON array, so this object parse throws and
                        	 // leaves errorObject null, and only an object reply reaches the
                        	 // has("error") test. For example, [{...}] moves on to the array
                        	 // parse, while {"error":"x"} stops here with error(null).
                        	 try
                              {
                          		errorObject=new JSONObject(body);
                          	  }catch(Exception e){}
                              
                             if(errorObject!=null && errorObject.has("error"))
                             {
                            	 response.error(null);
                          		return;
                             }
                        }
                       
                       // An object body without an error key, or any other text that is not a JSON
                       // array, makes the array parse below throw. The catch only prints the
                       // trace, and complete still receives this empty list.
                       List<LocationBrilador> serverList = new ArrayList<LocationBrilador>();
                       try {
                    	   
                                   JSONArray rows = new JSONArray(body);
                                    
                                   for (int i = 0; i < rows.length(); i++){
                                	  
                                	   JSONObject row = rows.getJSONObject(i);
                                	   
                                	   // Each row has its own try, so a row missing any of the six
                                	   // keys is skipped alone and the rest stay in the list.
                                	   // getString does not fail on a JSON null value; it returns
                                	   // the text "null", which is stored as the field value.
                                	   try{
                                		   
                                		   LocationBrilador statObj = new LocationBrilador();
                                		   statObj.setName(row.getString("name"));
                                		   statObj.setId(row.getString("id"));
                                		   statObj.setUrlOfBackground(row.getString("image"));
                                		   statObj.setTransalation(row.getString("translation"));
                                		   // States from this listing start unselected and are not
                                		   // tagged with a language id, unlike the rows storeState
                                		   // builds for the database.
                                		   statObj.setSelected(false);
                                		   statObj.setStateCode(row.getString("statecode"));
                                		   statObj.setDescription(row.getString("description"));
                                		   
                                		   serverList.add(statObj);
                                	   }catch(Exception e){}
                                   }            
                            
                        } catch (JSONException e) {
                                e.printStackTrace();
                        } 
                       
                       if(response!=null)
                       {
                    	   if(serverList!=null)
                    		   response.complete(serverList);
                       }
                       

                    }
                },
                new Response.ErrorListener() {

                    // Every transport failure reports error(null), so the caller cannot tell a
                    // timeout from an HTTP error status, and the VolleyError itself is not passed
                    // on.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	
                    	
                       if(response!=null)
                       {
                    	
							response.error(null);

                       }
                    }
                }){
        	

                    @Override
                    protected Map<String, String> getParams() {
                    	
                    	// The form body carries language id, token, user id, device id and OS
                    	// name. Because this runs at send time, a sign-in that changes the stored
                    	// token between enqueueing and sending changes what this request sends.
                    	Map<String, String> param = new HashMap<String, String>();
                    	
                    	param.put("languageId",share.getLanguageId());
                    	param.put("token",share.getUserAppToken());
                    	
                    	param.put("userId",share.getUserAppId());
	                	param.put("device_Id",Utils.getDeviceId(ApplicationBrilador.getInstance()));
                    	param.put("os",ConstantApi.getOsOfPhone());

                        return param;

                    }

                };
        
        // Timeout is Constants.TIME_OUT = 600000 ms, with one retry and backoff multiplier 1.0. Volley
        // grows the timeout by timeout × multiplier per retry, so the retry waits 1200000 ms. A
        // silent connection can hold the request about 1800000 ms (30 minutes) before the error
        // listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT,1,1.0f));
        // Adding the request to the queue along with a unique string tag

        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "state");
		
	}
		
	/*
	 * get the data of categories from the server
	 */
	public static void getCategoriesDataFromServer(final String languageid,final String accessToken,final CallbackResponse<List<CatogaryBrilador>> callbackResponse) {
	
		// Preferences supply only the user id in getParams and the language tag on parsed rows.
		// The language id and token sent come from the arguments.
		final SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		// Posts to the categories URL. The reply follows the same rules as the state listing: a
		// null body or an object with an error key reports error(null), and an array is parsed row
		// by row.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getReadCategories(),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                      
                        JSONObject errorObject = null;

                        if(callbackResponse!=null)
                        {
                        	if(body==null)
                        	{
                        	callbackResponse.error(null);
                        	return;
                        	}
                        	
                        	 try
                              {
                          		// The object parse succeeds only for an object reply. An array of
                          		// categories throws here, leaves errorObject null, and falls
                          		// through to the array parse below.
                          		errorObject=new JSONObject(body);
                          	  }catch(Exception ex){}
                              
                             if(errorObject!=null && errorObject.has("error"))
                             {
                            	 callbackResponse.error(null);
                          		return;
                             }
                        }
                     
                       
                       List<CatogaryBrilador> serverList = new ArrayList<CatogaryBrilador>();
                       try {
                    	   
                                   JSONArray rows = new JSONArray(body);
                                    
                                   for (int i = 0; i < rows.length(); i++){
                                	   
                                       // The object is created before the try but added only after
                                       // every field has been read. A row missing mapId or any
                                       // other key therefore never reaches the list, and the loop
                                       // moves on to the next index.
                                       CatogaryBrilador catetObj = new CatogaryBrilador();
                                       try
                                       {
                                   
                                    JSONObject row = rows.getJSONObject(i);
                                    
                                       catetObj.setName(row.getString("name"));
                                               
                                       catetObj.setId(row.getString("id"));
                                       catetObj.setMapId(row.getString("mapId"));
                                       catetObj.setTranslation(row.getString("translation"));
                                       catetObj.setUrlBackground(row.getString("image"));
                                       // Each row is tagged with the language id stored in
                                       // preferences, not with the languageid argument sent to the
                                       // server. The two match only when the caller passes the
                                       // stored id.
                                       catetObj.setLanguageId(share.getLanguageId());
                                       
                                       serverList.add(catetObj);
                                       }
                                       catch (Exception e) {
											
										}
                                   }
                       } catch (JSONException e) {
                                e.printStackTrace();
                        }
                       
                       if(callbackResponse!=null)
                       {
                    	   if(serverList!=null)
                    		   callbackResponse.complete(serverList);
                       }

                    }
                },
                new Response.ErrorListener() {

                    // All transport failures report error(null), the same as the state listing.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                       
                       
                       if(callbackResponse!=null)
                       {
						callbackResponse.error(null);
                    	   
                       }
                        
                    }
                }){

                    @Override
                    protected Map<String, String> getParams() {
                    	
                    	Map<String, String> param = new HashMap<String, String>();
                    	
                    	// languageid and accessToken are fixed when this method is called. Unlike
                    	// the user id, they do not follow later changes to preferences before the
                    	// request is sent.
                    	param.put("languageId",languageid);
                    	param.put("token",accessToken);
                      	
                    	param.put("userId",share.getUserAppId());
	                	param.put("device_Id",Utils.getDeviceId(ApplicationBrilador.getInstance()));
                    	param.put("os",ConstantApi.getOsOfPhone());
                        return param;

                    }

                };
        
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT,1,1.0f));
        // Adding the request to the queue along with a unique string tag

        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "categories");
	
	}
	
	
	/*
	 * get the selected categories from server
	 */
	
	public static void getSelectedCategoriesDatafromServer(final String userId , final String appUserToken,final CallbackResponse<List<CatogaryBrilador>> callbackResponse)
	{
				
				
			// Reads the categories the user has already chosen. The rows are built the same way as
			// in the full listing, but every parsed row comes back marked selected.
			StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getReadSelectedCategories(),

	                new Response.Listener<String>() {
	                    @Override
	                    public void onResponse(String body) {
	                      
	                        JSONObject errorObject = null;

	                       
	                        // The null-body and error-key checks run only when a callback exists.
	                        // Further down, complete is called without that guard.
	                        if(callbackResponse!=null)
	                        {
	                        	if(body==null)
	                        	{
	                        	callbackResponse.error(null);
	                        	return;
	                        	}
	                        	
	                        	 try
	                              {
	                          		errorObject=new JSONObject(body);
	                          	  }catch(Exception ex){}
	                              
	                             if(errorObject!=null && errorObject.has("error"))
	                             {
	                            	 callbackResponse.error(null);
	                          		return;
	                             }
	                        }
	                       
	                        // Preferences are fetched inside the listener, so the language id
	                        // tagged on rows is the one stored when the reply arrives, not when
	                        // the request was made.
	                        final SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
	                        
	                       List<CatogaryBrilador> serverList = new ArrayList<CatogaryBrilador>();
	                       try {
	                    	   
	                                   JSONArray rows = new JSONArray(body);
	                                   for (int i = 0; i < rows.length(); i++){
	                                    
	                                   
	                                       CatogaryBrilador catetObj = new CatogaryBrilador();
	                                       try
	                                       {
	                                   
	                                    	JSONObject row = rows.getJSONObject(i);
	                                    
	                                    	catetObj.setName(row.getString("name"));  
	                                    	catetObj.setId(row.getString("id"));
		                                    catetObj.setMapId(row.getString("mapId"));
		                                    catetObj.setTranslation(row.getString("translation"));
		                                    catetObj.setUrlBackground(row.getString("image"));
		                                    // setSelected(true) marks each row as chosen, because
		                                    // this endpoint returns only the user's picks.
		                                    catetObj.setSelected(true);
		                                    catetObj.setLanguageId(share.getLanguageId());
		                                    
		                                    serverList.add(catetObj);
		                                    }catch(Exception e){}
	                                   }
	                       } catch (JSONException e) {
	                                e.printStackTrace();
	                        }
	                       // An object body without an error key, or any other non-array text,
	                       // ends the parse early. complete then receives an empty list here, the
	                       // same as in the other listings.
	                       callbackResponse.complete(serverList);
	                       
	                       
	                    }
	                },
	                new Response.ErrorListener() {

	                    @Override
	                    public void onErrorResponse(VolleyError error) {
	                       
	                       if(callbackResponse!=null)
	                       {
							callbackResponse.error(null);
	                    	   
	                       }
	                        
	                    }
	                }){

	                    @Override
	                    protected Map<String, String> getParams() {
	                    	
	                    	Map<String, String> param = new HashMap<String, String>();
	                    	
	                    	// No language id is sent. The selection is identified only by user id,
	                    	// token, device id and OS.
	                    	param.put("userId",userId);
	                    	param.put("token",appUserToken);
		                	param.put("device_Id",Utils.getDeviceId(ApplicationBrilador.getInstance()));
	                    	param.put("os",ConstantApi.getOsOfPhone());
	                    	
	                        return param;

	                    }

	                };
	        
	        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT,1,1.0f));
	        // Adding the request to the queue along with a unique string tag

	        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "readSelectedCategories");

	}
	
	/*
	 * get the selected state list from server
	 */
	public static void getSellectedStatesDataFromServer(final String userId,final String appUserToken,final CallbackResponse<List<LocationBrilador>> callbackResponse)
	{
		
		// share is used to tag parsed rows with the stored language id at the time the reply is
		// parsed.
		final SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		// Posts to the selected-states URL. getPushNotificationStates uses the same URL and
		// parsing, but does not add the language tag.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getReadSelectedStates(),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                      
                        JSONObject errorObject = null;

                        if(callbackResponse!=null)
                        {
                        	if(body==null)
                        	{
                        		
                        	callbackResponse.error(null);
                        	return;
                        	}
                        	
                        	 try
                              {
                          		errorObject=new JSONObject(body);
                          	  }catch(Exception ex){}
                              
                             if(errorObject!=null && errorObject.has("error"))
                             {
                            	 callbackResponse.error(null);
                          		return;
                             }
                        }
                       
                       List<LocationBrilador> serverList = new ArrayList<LocationBrilador>();
                       try {
                    	   
                                   JSONArray rows = new JSONArray(body);
                                    
                                   
                                   for (int i = 0; i < rows.length(); i++){
                                    
                                	   // A row missing name, id, image, statecode or description
                                	   // throws inside the try and is skipped. Unlike the full
                                	   // state listing, translation is not read here, so it is not
                                	   // required.
                                	   LocationBrilador locationObj = new LocationBrilador();
                                	   try{
                                    
                                    JSONObject row = rows.getJSONObject(i);   
                                    
                                    locationObj.setName(row.getString("name")); 
		                            locationObj.setId(row.getString("id"));
		                            locationObj.setUrlOfBackground(row.getString("image"));
		                            // Rows from this endpoint are the user's chosen states, so all
		                            // of them are marked selected.
		                            locationObj.setSelected(true);
		                            locationObj.setStateCode(row.getString("statecode"));
		                            locationObj.setDescription(row.getString("description"));
		                            locationObj.setLanguageId(share.getLanguageId());
		                            
	                                serverList.add(locationObj);
                                	   }catch(Exception ex){}
                                   }            
                            
                       } catch (JSONException e) {
                                e.printStackTrace();
                        }
                       
                       if(callbackResponse!=null)
                       {
                    	   if(serverList!=null)
                    		   callbackResponse.complete(serverList);
                       }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                       
                       if(callbackResponse!=null)
                       {
						callbackResponse.error(null);
                    	   
                       }
                        
                    }
                }){

                    @Override
                    protected Map<String, String> getParams() {
                    	
                    	Map<String, String> param = new HashMap<String, String>();
                    	
                    	// The token and user id come from the arguments, not from preferences, so
                    	// the caller decides which identity is queried.
                    	param.put("token",appUserToken);
	                	param.put("userId",userId);
	                	param.put("device_Id",Utils.getDeviceId(ApplicationBrilador.getInstance()));
                    	param.put("os",ConstantApi.getOsOfPhone());
                    	
                        return param;

                    }

                };
        
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT,1,1.0f));
        // Adding the request to the queue along with a unique string tag

        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "readSelectedLocations");

	}
	
	/**
	 * Getting the list for push notification
	 */
	public static void getPushNotificationStates(final String userId,final String appUserToken,final CallbackResponse<List<LocationBrilador>> callbackResponse)
	{
		
		// Uses the same endpoint, error rules, row parsing and queue tag, "readSelectedLocations",
		// as getSellectedStatesDataFromServer. The only difference is that rows here carry no
		// language id.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getReadSelectedStates(),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                      
                        JSONObject errorObject = null;

                        if(callbackResponse!=null)
                        {
                        	if(body==null)
                        	{
                        		
                        	callbackResponse.error(null);
                        	return;
                        	}
                        	
                        	 try
                              {
                          		errorObject=new JSONObject(body);
                          	  }catch(Exception ex){}
                              
                             if(errorObject!=null && errorObject.has("error"))
                             {
                            	 callbackResponse.error(null);
                          		return;
                             }
                        }
                       
                       List<LocationBrilador> serverList = new ArrayList<LocationBrilador>();
                       try {
                    	   
                                   JSONArray rows = new JSONArray(body);
                                    
                                   
                                   for (int i = 0; i < rows.length(); i++){
                                    
                                	   // As in the selected-states reader, a row missing one of
                                	   // the five keys read below is skipped without affecting the
                                	   // other rows.
                                	   LocationBrilador locationObj = new LocationBrilador();
                                	   try{
                                    
                                    JSONObject row = rows.getJSONObject(i);   
                                    
                                    locationObj.setName(row.getString("name")); 
		                            locationObj.setId(row.getString("id"));
		                            locationObj.setUrlOfBackground(row.getString("image"));
		                            // Every returned state is marked selected, because the
		                            // endpoint lists only the user's choices.
		                            locationObj.setSelected(true);
		                            locationObj.setStateCode(row.getString("statecode"));
		                            locationObj.setDescription(row.getString("description"));
		                            
	                                serverList.add(locationObj);
                                	   }catch(Exception ex){}
                                   }            
                            
                       } catch (JSONException e) {
                                e.printStackTrace();
                        }
                       
                       if(callbackResponse!=null)
                       {
                    	   if(serverList!=null)
                    		   callbackResponse.complete(serverList);
                       }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                       
                       if(callbackResponse!=null)
                       {
						callbackResponse.error(null);
                    	   
                       }
                        
                    }
                }){

                    @Override
                    protected Map<String, String> getParams() {
                    	
                    	// The same four fields as the selected-states request: the caller's token
                    	// and user id, plus device id and OS.
                    	Map<String, String> param = new HashMap<String, String>();
                    	
                    	param.put("token",appUserToken);
	                	param.put("userId",userId);
	                	param.put("device_Id",Utils.getDeviceId(ApplicationBrilador.getInstance()));
                    	param.put("os",ConstantApi.getOsOfPhone());
                    	
                        return param;

                    }

                };
        
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT,1,1.0f));
        // Adding the request to the queue along with a unique string tag

        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "readSelectedLocations");
	}
	
	/*
	 * Sign in with the social profile and store the returned user data
	 */
	public static void getSocialSign(final Context context,final UserProfile userProfile, final CallbackResponse<String> callBackResponse)
	{
		final DatabaseHelper db = DatabaseHelper.getDatabaseInstance();
		
		// share is both written from the sign-in reply and read in getParams for the login type,
		// so the login type must be stored before this request is sent.
		final SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		
		
		// On a reply that is not an error, stores the user id, token and flags in preferences and
		// replaces the saved profile. For returning users it also stores the language, states and
		// categories, then completes with "success". Failures report a fixed message string rather
		// than null.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getSocialSignIn(),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                      
                    	System.out.println("string::"+body);
                        
                    	// This listener calls callBackResponse without a null check, so the caller
                    	// must always pass a callback.
                    	if(body==null)
                        {
                        	callBackResponse.error("Can't establish a reliable connection to the server");
                        }
                        else
                        {
                        	 JSONObject responseObject = null; 
                       		 try
                             {
                         		// The sign-in reply is a JSON object that holds several arrays. A
                         		// body that fails the object parse, such as an array or non-JSON
                         		// text, is reported with the connection message.
                         		responseObject=new JSONObject(body);
                         	  }catch(Exception ex){}
                             
                            if(responseObject==null)
                            {
                            	 callBackResponse.error("Can't establish a reliable connection to the server");
                          		
                            }
                            else
                            {
                            	if(responseObject!=null)
                                {
                                    if(responseObject.has("error"))
                                    {
                                   	
                                   	 	callBackResponse.error("Can't establish a reliable connection to the server");
                                 		
                                    }
                                    else
                                    {
                                    	

                                       // Each section is read in its own try. A missing, null or
                                       // non-array section leaves its variable null, and the rest
                                       // of the sign-in continues.
                                       JSONArray jaUserData = null;
                                       JSONArray jbSelectedLanguageData = null;
                                       JSONArray jbStateData = null;
                                       
                                       JSONArray jbcategoryData = null;
                                       
                                       try{
                                    	   
                                    	   
                                    	   // isNull is true both when userData is absent and when
                                    	   // it is JSON null, so getJSONArray is tried only on a
                                    	   // present value. It can still throw if the value is not
                                    	   // an array, and the catch leaves jaUserData null.
                                    	   if(!responseObject.isNull("userData"))
                                    	   {
                                    		   jaUserData = responseObject.getJSONArray("userData");
                                       
                                    	   }
                                    	   
                                       }catch(Exception e){}
                                      
                                       try
                                       {
                                       if(jaUserData!=null)
                                       {
                                       // Every entry writes to the same preferences, so when there
                                       // are several entries the last one wins for each field it
                                       // contains.
                                       for(int i=0;i<jaUserData.length();i++)
                                       {
                                    	   try
                                  		   {
                                    		    // A non-object entry makes the cast throw, and the
                                    		    // entry is skipped. A failure part way through also
                                    		    // skips the fields after it. For example, a
                                    		    // non-numeric isNotificationEnabled makes getInt
                                    		    // throw after userId is stored, so isNewUser and
                                    		    // token from that entry are not read.
                                    		    JSONObject userEntry = (JSONObject) jaUserData.get(i);
                                    		   
                                    		    if(userEntry.has("userId"))
                                    		   {
                                    			   share.setUserAppId(userEntry.getString("userId"));
                                                   
                                    		   }
                                                   
                                                   if(userEntry.has("isNotificationEnabled"))
                                                   {
                                                	   // Only the integer 1 turns notifications on; 0 or
                                                	   // any other number stores false. When the key is
                                                	   // absent, the stored state is left as it was.
                                                	   boolean flag = false;
                                                	   if(userEntry.getInt("isNotificationEnabled") == 1)
                                                		   flag=true;
                                                	   
                                                	   share.setPushNotificationState(flag);
                                                   }
                                                   
                                                   if(userEntry.has("isNewUser"))
                                                   {
                                                	   boolean flag = false;
                                                	   if(userEntry.getInt("isNewUser") == 1)
                                                		   flag=true;
                                                	   
                                                	   // The isNewUser flag is read back below to decide
                                                	   // whether languages, states and categories are
                                                	   // stored, so it must be written before that check.
                                                	   // If the key is missing, the value from an earlier
                                                	   // sign-in decides instead.
                                                	   share.setNewUser(flag);
                                                   }
                                                   if(userEntry.has("token"))
                                                   {
                                                	   share.setUserAppToken(userEntry.getString("token"));
                                                   }
                                  		   }catch(Exception e){}
                                       }
                                       }
                                       // insert into local db
                                      
                                      try
                                      {
                                 	   // The profile takes its token and user id from preferences.
                                 	   // When the reply lacks them, the values from an earlier
                                 	   // sign-in are saved with the new profile.
                                 	   userProfile.setUserAppToken(share.getUserAppToken());
                                 	   userProfile.setUserAppId(share.getUserAppId());
                                 	   
                                 	   // Deleting before inserting keeps at most one stored
                                 	   // profile. If the insert throws after the delete, the catch
                                 	   // hides it and no profile remains stored.
                                 	   db.deleteProfile();
                                 	   db.insertProfile(userProfile);
                                      }catch(Exception e){}
                                  	
                                      // Everything from here up to the success call runs only for
                                      // returning users. A new user gets only the preferences and
                                      // profile written above: no sync account, stored language,
                                      // states or categories.
                                      if(!share.isNewUser())
                                      {
                                      try
                                      {
                                      // The sync account is created on a separate thread so the
                                      // listener does not wait for it. The two static progress
                                      // flags are set on that thread just before the call, and
                                      // nothing in this class clears them.
                                      new Thread(new Runnable()
                                  	{

                                  		@Override
                                  		public void run() {
                                  			
                                  			try
                                  			{
                                  				ApplicationBrilador.isDataStoringInProgressOnLan = true;
                                  				ApplicationBrilador.isServerHitInProgressing = true;
                                  				
                                     			  SyncUtils.CreateSyncAccount(ApplicationBrilador.getInstance().getContext());
                                  			}
                                  			catch(Exception e) {
                                  				
                                  			}
                                  		}
                                  		
                                  	}).start();
                                      }catch(Exception e){}
                                       try{
                                    	   
                                    	   // Each selectedLanguages entry overwrites the language
                                    	   // name and then the id, so the last entry becomes the
                                    	   // current language. An entry with a name but no id
                                    	   // still writes its name before getString("id") throws.
                                    	   if(!responseObject.isNull("selectedLanguages"))
                                    	   {
                                       jbSelectedLanguageData = responseObject.getJSONArray("selectedLanguages");
                                    	   }
                                    	   
                                       }catch(Exception e){}
                                      
                                       if(jbSelectedLanguageData!=null)
                                       {
                                       for(int i=0;i<jbSelectedLanguageData.length();i++)
                                       {
                                    	   try
                                    	   {
                                    	   JSONObject languageEntry = (JSONObject) jbSelectedLanguageData.get(i);
                                    	   share.setSelectedLanguage(languageEntry.getString("name"));
                                    	   share.setLanguageId(languageEntry.getString("id"));
                                    	   }catch(Exception e){}
                                       }
                                       }
                                       try
                                       {
                                       // A missing or JSON-null states value leaves jbStateData
                                       // null, and the storeState call below still runs with it.
                                       if(!responseObject.isNull("states"))
                                       {
                                    	   jbStateData = responseObject.getJSONArray("states");
                                       }
                                       }catch(Exception e){}
                                       
                                       try {
                    					
                    					// storeState runs even with a null array and then empties
                    					// the states table. It runs after the language id is
                    					// updated above, so the new rows carry the new language.
                    					DALRemort.storeState(jbStateData,context);
							
                    				} catch (Exception e) {
									
                    					
                    				}
                                       
                                       try{
                                    	   
                                    	   
                                    	   if(!responseObject.isNull("categories"))
                                    	   {
                                       // The same pattern as states: a missing or non-array
                                       // categories value leaves jbcategoryData null.
                                       jbcategoryData = responseObject.getJSONArray("categories");

                                    	   }
                                       }catch(Exception e){}
                                      
                                      try {
						
							// A null categories array makes storeCategories clear the categories
							// table and insert nothing. The catch hides any database failure, so
							// the sign-in still reports success.
							DALRemort.storeCategories(jbcategoryData,context);
						
					} catch (Exception e) {
						
						
					}
                                      }
                                 	 
                                 	   // Reached whenever the outer try finishes, including for
                                 	   // new users and when sections were missing. Success
                                 	   // therefore does not mean every section was stored.
                                 	   callBackResponse.complete("success");
                                       }catch(Exception e){
                                    	   // Only an exception that escapes the inner tries lands
                                    	   // here. Almost every step catches its own errors, so
                                    	   // this path is rare.
                                    	   callBackResponse.error("Can't establish a reliable connection to the server");
                                       }
                                 	   
                                    }
                                    
                                    	
                                    }
                            
                            }
                           
                          
                        }
                        
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                       
                       // All three branches send the same message, so the caller never sees
                       // whether the VolleyError had a message.
                       if(callBackResponse!=null)
                       {
                    	   if(error!=null)
                    	   {
                    		   if(error.getMessage()!=null)
                    		   {
                    			callBackResponse.error("Can't establish a reliable connection to the server");
                            	   
                    		   }
                    		   else
                    		   {
                    			   callBackResponse.error("Can't establish a reliable connection to the server");
                    			
                    		   }
                    	   }
                    	   else
                    	   {
                    		   callBackResponse.error("Can't establish a reliable connection to the server");
                			
                    	   }
                       }
                    }
                }){

                    @Override
                    protected Map<String, String> getParams() {
                    	
                    	// Sign-in sends the social identity, auth token and push registration id
                    	// from the profile, the login type from preferences, the device id from
                    	// the passed context and the app version name. Any field the profile lacks
                    	// is sent as whatever its getter returns.
                    	Map<String, String> param = new HashMap<String, String>();
                    	
                    	param.put("username",userProfile.getUserName());
                    	
                    	param.put("email",userProfile.getUserEmail());
 
                    	param.put("social_Id",userProfile.getUserSocialId());
                    	
                    	param.put("auth_Token",userProfile.getUserSocialAuthToken());
                    	
                    	param.put("device_Id",Utils.getDeviceId(context.getApplicationContext()));
                    	
                    	param.put("login_With",share.getTypeLogin());
                    	
                    	param.put("push_Id",userProfile.getGcmResitrationId());
                    	
                    	param.put("os",ConstantApi.getOsOfPhone());
                    	
                    	param.put("buildVersion",Utils.getVersionName(ApplicationBrilador.getInstance()));

                        return param;

                    }

                };
        
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT,1,1.0f));
        // Adding the request to the queue along with a unique string tag

        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "socialSignIn");
	}
	
	/*
	 * Change the user language on server and reset the local data
	 */
	public static void changeLanguage(final Context context,final LanguageBrilador language, final String userId, final CallbackResponse<String> callBackResponse)
	{
		// share and db are captured for the success path, which rewrites language preferences and
		// clears stored categories and states.
		final SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		final DatabaseHelper db = DatabaseHelper.getDatabaseInstance();
		
		// Updates the language on the server. Only after a non-error object reply does it reset
		// local language data, news feeds and notifications, and refill states and categories from
		// the same reply.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getUpdateLanguagePrefs(),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                    	
                    	if(body==null)
                    	{
                    		callBackResponse.error("Can't establish a reliable connection to the server");
                    	}
                    	
                    	JSONObject responseObject = null;
                    	try
                        {
                    		// The reply must be a JSON object. An array or plain text fails here,
                    		// leaves responseObject null, and is reported as a connection failure
                    		// below.
                    		responseObject=new JSONObject(body);
                    	  } catch (JSONException e) {
                    		
                    		e.printStackTrace();
                    	}
                        catch(Exception e){}
                       
                      // Both a failed object parse and an object with an error key report the
                      // connection message, and local data is left unchanged.
                      if(responseObject==null)
                      {
                    	
                    		callBackResponse.error("Can't establish a reliable connection to the server");
                    		
                    	
                      }
                      else if(responseObject!=null && responseObject.has("error"))
                      {
                    	 
								callBackResponse.error("Can't establish a reliable connection to the server");
                    	
                      }
                      else
                      {
                    	// The language switches locally only after the server accepts it. These
                    	// writes happen before storeState and storeCategories, so the rows stored
                    	// below are tagged with the new language id.
                    	share.setLanguageId(language.getId());
                        share.setSelectedLanguage(language.getName());
                        
                        share.setLanguageChange(true);
                        
                        share.setNotificationId(0);
                        
                        try
                        {
                     	   // Categories and states are cleared in separate tries, so a failure in
                     	   // one delete does not stop the other. storeState and storeCategories
                     	   // clear them again before inserting.
                     	   db.deleteCategories();
                        }catch(Exception e){}
                        
                        try
                        {
                        db.deleteStates();
                        }catch(Exception ex){}
                        
                        try
                        {
                         // These steps share one try, so if one throws, for example deleteAllNews,
                         // the steps after it are skipped silently. The last-sync time is moved
                         // back and the static flags are raised before the live sync flag is
                         // turned off and the stored news is emptied.
                         share.setLastSync(DateTimeUtil.getPreviousSevenDaysAgoTimeinUTC());
                       
                        ApplicationBrilador.isLanguageChanged = true;
                        
                        ApplicationBrilador.isDataStoringInProgressOnLan = true;
        				
                        ApplicationBrilador.isServerHitInProgressing = true;
                         
                         share.setLiveSyncAlive(false);
                         
                         FeedNextProvider.deleteAllNews();
                         
                        }catch(Exception e){}
                 
                        try
                        {
                      	  
                      	  // All four fragment loaders are restarted in one try, so an exception
                      	  // from an earlier one skips the later ones.
                      	  QuickiesFragment.initLoader(); 
                      	  LiveNewsFragment.initLoader();
                            FlipFragment.initLoader(); 
                            GraffitiesFragment.initLoader();
                         
                      	}catch(Exception e){}
                        
                        
                        try
        				{
        					// TriggerRefresh runs in doInBackground, off the thread that delivered
        					// the reply. The task is not awaited, and success is reported
        					// regardless of how the refresh turns out.
        					new AsyncTask<Void, Void, Void>() {
        						@Override
        						protected Void doInBackground(Void... params) {
        							try
        							{
        							SyncUtils.TriggerRefresh(false);
        							}catch(Exception e){}
        							return null;
        						}
        					}.execute();
        				}catch(Exception e){}
                 	 
                 	  // The states and categories arrays are read from the same reply object. A
                 	  // missing section leaves its variable null, and the matching table ends up
                 	  // empty.
                 	  JSONArray jbStateData = null;
                 	  
                 	  if(responseObject!=null)
                 	  {
                 		 try
                 		 {
                 		  if(!responseObject.isNull("states"))
                 		  {
                 			 jbStateData = responseObject.getJSONArray("states");
                 		  }
                 		 }catch(Exception e){}
                 	  }
                 	  

                     try {
					
						// Stores the new language's states with the language id set above. Any
						// database exception is swallowed, and the flow goes on to categories.
						DALRemort.storeState(jbStateData,context);
					
					} catch (Exception e) {
					
					
					}
                     
                     JSONArray jbcategoryData=null;
                     
                     if(responseObject!=null)
                     {
                    	 try
                    	 { 
                       if(!responseObject.isNull("categories"))
                       {
                    	   jbcategoryData = responseObject.getJSONArray("categories");
                       }
                    	 }catch(Exception e){}
                     }
                   try
                   {
            		
							// Stores the new language's categories. As with states, a null array
							// leaves the table empty rather than keeping the old rows.
							DALRemort.storeCategories(jbcategoryData,context);   
            		
                   } catch (Exception e) {
            		
            		
            	}
                 	 
                   try
                   {  
                	   // All app notifications are cleared last. A failure here is ignored and
                	   // success still follows.
                	   Utils.deleteAllNotification(ApplicationBrilador.getInstance());
                   }catch(Exception e){}
                     	   
                     	  callBackResponse.complete("success");
                     	   
                     }
                      
                      
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                       
                       if(callBackResponse!=null)
                       {
                    	   if(error!=null)
                    	   {
                    		   if(error.getMessage()!=null)
                    		   {
                    			callBackResponse.error("Can't establish a reliable connection to the server");
                            	   
                    		   }
                    		   else
                    		   {
                    			callBackResponse.error("Can't establish a reliable connection to the server");
                    			
                    		   }
                    	   }
                    	   else
                    	   {
                    		   callBackResponse.error("Can't establish a reliable connection to the server");
                			
                    	   }
                       }
                    }
                }){

                    @Override
                    protected Map<String, String> getParams() {
                    	
                    	Map<String, String> param = new HashMap<String, String>();
                    	
                    	// The new id is sent under languageIds, the same field name
                    	// sendSelectedlanguageDataToServer uses. The token comes from preferences
                    	// and the user id from the argument.
                    	param.put("languageIds",language.getId());
                    	param.put("token",share.getUserAppToken());
                    	
                        param.put("userId",userId);
 
                        param.put("device_Id",Utils.getDeviceId(ApplicationBrilador.getInstance()));
                    
                        param.put("os",ConstantApi.getOsOfPhone());
                    

                        return param;

                    }

                };
        
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT,1,1.0f));
        // Adding the request to the queue along with a unique string tag

        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "chamgeLanguage");
	
	}
	/**
	 * Replaces all stored categories with the rows parsed from jsonArray, tagging each with the
	 * current language id from preferences. A null array, or one whose rows all lack a field,
	 * still clears the table and inserts an empty list. The delete is outside any try, so its
	 * exception reaches the caller, while an insert failure is swallowed here.
	 */
	public static void storeCategories(JSONArray jsonArray,Context context)
	{
		
		DatabaseHelper db = DatabaseHelper.getDatabaseInstance();
		
		SharePreferenceBrilador  share = SharePreferenceBrilador.getInstance();
		
		List<CatogaryBrilador> serverCateList = new ArrayList<CatogaryBrilador>();
		if(jsonArray!=null)
		{
        for (int i = 0; i < jsonArray.length(); i++){
          	
             // Each row is built in its own try, so one row missing name, id, mapId, translation
             // or image drops only that row.
             CatogaryBrilador catetObj = new CatogaryBrilador();
             try
             {
         
          JSONObject row = jsonArray.getJSONObject(i);   
          
             catetObj.setName(row.getString("name"));
                     
             catetObj.setId(row.getString("id"));
            
             catetObj.setMapId(row.getString("mapId"));
             catetObj.setTranslation(row.getString("translation"));
             catetObj.setUrlBackground(row.getString("image"));
             catetObj.setLanguageId(share.getLanguageId());
             serverCateList.add(catetObj);
             }
             catch(Exception e){}
		
		}
		}
       
           	// The delete runs before the insert, so the table holds exactly this reply. For
           	// example, a reply with three rows where one lacks mapId leaves two categories stored.
           	db.deleteCategories();
        
           try
            {
           	db.insertCategories(serverCateList,null);
            }catch(Exception e){}
            
	}
	/**
	 * Replaces all stored states with the parsed rows, each one unselected and tagged with the
	 * current language id. Neither the delete nor the insert is wrapped, so a database exception
	 * propagates; every call in this class wraps storeState in a try.
	 */
	public static void storeState(JSONArray jsonArray, Context context)
	{
		
		final DatabaseHelper db = DatabaseHelper.getDatabaseInstance();
		
		List<LocationBrilador> serverList = new ArrayList<LocationBrilador>();
		
		SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
       if(jsonArray!=null)
       {
        for (int i = 0; i < jsonArray.length(); i++){
       	  
       	   // A row missing any of the six keys throws inside the try and is left out. The rest of
       	   // the array still loads.
       	   LocationBrilador statObj = new LocationBrilador();
       	   try
       	   {
       		   JSONObject row = jsonArray.getJSONObject(i);
       		   statObj.setName(row.getString("name"));
       		   statObj.setId(row.getString("id"));
       		   statObj.setUrlOfBackground(row.getString("image"));
       		   statObj.setTransalation(row.getString("translation"));
       		   statObj.setSelected(false);
       		   statObj.setStateCode(row.getString("statecode"));
       		   statObj.setDescription(row.getString("description"));
       		   statObj.setLanguageId(share.getLanguageId());
       		   serverList.add(statObj);
       	   }catch(Exception e){}
        }            
       }       
           
           	// The delete comes first, so a null array or a reply with no valid rows leaves the
           	// states table empty.
           	db.deleteStates();
           	db.insertState(serverList);
        
	}

	/*
	 * Search the articles on server for the given keywords
	 */
	public static void readSearchedArticles(final String userId,final String keywords,final CallbackResponse<List<FlipCardNewsDetail>> callbackResponse)
	{
		
		// The application object holds the cached category image map and the last search result,
		// both read and written by the listener.
		final ApplicationBrilador applicationBrilador = ApplicationBrilador.getInstance();
		final SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		
		// Posts the keywords and returns the matching articles as FlipCardNewsDetail objects. The
		// same list is also saved on the application object as the last search.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getReadSearchArticles(),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                      
                    	if(body==null)
                    	{
                    		callbackResponse.error(null);
                    	}
                    	
                    	  JSONObject errorObject = null;
                          
                      	  try
                           {
                       		// An array reply, the success case, throws here and leaves errorObject
                       		// null. Only an object with an error key ends the request at this
                       		// point.
                       		errorObject=new JSONObject(body);
                       	  }catch(Exception ex){}
                      	  
                         if(errorObject!=null && errorObject.has("error"))
                         {
                        	 callbackResponse.error(null);
                      		return;
                         }
                      	  
                      	List<FlipCardNewsDetail> list = new ArrayList<FlipCardNewsDetail>();
                      	
                      	DatabaseHelper db = DatabaseHelper.getDatabaseInstance();
                      	
                      	JSONArray jbNewData = null;
                      	try
                      	{
                      		jbNewData = new JSONArray(body);
                      	}catch(Exception e){}
                      	
                      	// A body that is not a JSON array reports error(null). An empty array
                      	// skips the loop and completes with an empty list, which also replaces the
                      	// stored last search.
                      	if(jbNewData==null)
                      	{
                      		callbackResponse.error(null);
                      		
                      	}
                      	else
                      	{
                      		if(jbNewData!=null && jbNewData.length()>0)
                      		{
                      			
                      			// The category-to-image map is cached on the application object.
                      			// The first search loads it from the database and stores it, so
                      			// later searches skip that query.
                      			Map<String,String> categoriesMap = applicationBrilador.getCategoriesLinkMap();
                        		
                        		if(categoriesMap==null)
                        		{
                        			categoriesMap = db.getCategoriesLinkMap();
                            		applicationBrilador.setCategoriesLinkMap(categoriesMap);
                        		}

                          	  
                            for (int i = 0; i < jbNewData.length(); i++){
                          	  
                          	   // Each article is parsed in its own try. A row missing title,
                          	   // author, article, image, categories, id, excerpt, newsdate,
                          	   // article_type or states is dropped, and the loop continues.
                          	   try{
                          	   
                          	   JSONObject row = jbNewData.getJSONObject(i);
                          	   FlipCardNewsDetail flipCardNewsdeatail = new FlipCardNewsDetail();
                          	   
                          	   flipCardNewsdeatail.setNewsTitle(row.getString("title"));
                               flipCardNewsdeatail.setNewsAuthor(row.getString("author"));
                               flipCardNewsdeatail.setNewsBody(row.getString("article"));
                              
                               String link = row.getString("image");
                               
                               // categories holds a comma-separated list, and its first name,
                               // trimmed, picks the fallback image. For example, "Sports,
                               // Politics" looks up "Sports" when the image is empty, blank or the
                               // text "null".
                               String cateNameCom = row.getString("categories").trim();
                               String[] token = UtilBrilador.getArrayFromString(cateNameCom, ",");
                              
                               // fall back to the image of the first category
                               if(link==null || link.trim().isEmpty() || link.equalsIgnoreCase("null"))
                            	{
                            	   link = categoriesMap.get(token[0].trim());
                               }
                               flipCardNewsdeatail.setNewsImageUrl(link);
                               
                               
                               // The id is trimmed before it is stored, so surrounding spaces from
                               // the server do not end up in the stored id.
                               String newsId = row.getString("id").trim();
                               flipCardNewsdeatail.setNewsId(newsId);
                               flipCardNewsdeatail.setNewsCategories(cateNameCom);
                               flipCardNewsdeatail.setNewsExcerpt(row.getString("excerpt"));
                               flipCardNewsdeatail.setNewsDateTime(row.getString("newsdate"));
                               flipCardNewsdeatail.setNewsType(row.getString("article_type"));
                               flipCardNewsdeatail.setNewsLocations(row.getString("states"));
                              
                               // rest_images is optional. When the key is absent, the field is
                               // left unset; when it is JSON null or an empty array, it becomes an
                               // empty string. Otherwise the URLs are joined with a comma and
                               // space, so ["a.jpg","b.jpg"] gives "a.jpg, b.jpg".
                               if(row.has("rest_images"))
                               {
                            	   JSONArray jaRestImages = null;
                            	   
                            	   if(!row.isNull("rest_images"))
                            		   jaRestImages=row.getJSONArray("rest_images");
                            	   
                            	   String restImages = null;
                            	   
                            	   if(jaRestImages!=null)
                            	   {
                            	   for(int rr=0;rr<jaRestImages.length();rr++)
                            	   {
                            		  // A failure to read one rest image throws out of this row's
                            		  // try, so the whole article is dropped, not just that image.
                            		  String images  = jaRestImages.getString(rr);
                            		  
                            		  if(restImages==null)
                            		  {
                            			  restImages = images;
                            		  }
                            		  else
                            		  {
                            			  restImages = restImages + ", "+images ;
                            		  }
                            		   
                            	   }
                            	   }
                            	   
                            	   if(restImages==null || restImages.isEmpty() || restImages.equalsIgnoreCase("null"))
                            	   {
                            		   flipCardNewsdeatail.setNewsRestImages("");
                            	   }
                            	   else
                            	   {
                            		   flipCardNewsdeatail.setNewsRestImages(restImages);
                            	   }
                               }
                               
                               list.add(flipCardNewsdeatail);
                          	   }catch(Exception e){}
                           }            
                        
                            // The list goes through Utils.shortTimeList and is then reversed, so
                            // the final order is the reverse of what that call leaves. Both steps
                            // run only when at least one row came back.
                            Utils.shortTimeList(list);
              	            Collections.reverse(list);
                      		}
                         
                            // The result is stored on the application object before the callback,
                            // so code that reads the last search sees the new list by the time
                            // complete runs.
                            applicationBrilador.setSearchLastList(list);
                        callbackResponse.complete(list);
                     
                      	}
                    }
                },
                new Response.ErrorListener() {

                    // Every transport failure reports error(null), with no null check on the
                    // callback.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                       
                    	callbackResponse.error(null);
                        
                    }
                }){

                    @Override
                    protected Map<String, String> getParams() {
                    	
                    	Map<String, String> param = new HashMap<String, String>();
                    	
                    	// The keywords are sent as given, in one field. The token comes from
                    	// preferences and the user id from the argument.
                    	param.put("keywords",keywords);
                    	param.put("token",share.getUserAppToken());
                    	
                        param.put("userId",userId);

                        param.put("device_Id",Utils.getDeviceId(ApplicationBrilador.getInstance()));
                    
                        param.put("os",ConstantApi.getOsOfPhone());
                    
                        return param;

                    }

                };
        
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT,1,1.0f));
        // Adding the request to the queue along with a unique string tag

        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "readSearchedArticles");
		
	}

	public static void logout(final String appUserToken, final CallbackResponse<String> response) {
	
		final SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		
		
		// Posts the logout and passes the raw reply body to complete. There is no parsing beyond
		// the error-key test.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getSocialLogout(),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                     
                        
                        // Neither this listener nor the error test below checks response for null,
                        // so callers must pass a callback.
                        if(body==null)
                        {
                        	response.error("Can't establish a reliable connection to the server");
                        }
                        else
                        {
                        	 JSONObject errorObject = null;
                             try
                             {
                         		// Any body other than a JSON object with an error key counts as
                         		// success, including a JSON array or plain text, and is passed on
                         		// unparsed.
                         		errorObject=new JSONObject(body);
                         	  }catch(Exception ex){}
                             
                            if(errorObject!=null && errorObject.has("error"))
                            {
                            	 response.error("Can't establish a reliable connection to the server");
                          		
                            }
                            else
                            {
                            	response.complete(body);
                            }
                        	
                        }
                        
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                       
                       if(response!=null)
                       {
                    	   if(error!=null)
                    	   {
                    		   if(error.getMessage()!=null)
                    		   {
                    			response.error("Can't establish a reliable connection to the server");
                            	   
                    		   }
                    		   else
                    		   {
                    			   response.error("Can't establish a reliable connection to the server");
                    			
                    		   }
                    	   }
                    	   else
                    	   {
                    		   response.error("Can't establish a reliable connection to the server");
                			
                    	   }
                       }
                    	   
                    }
                }){

                    @Override
                    protected Map<String, String> getParams() {
                    	
                    	Map<String, String> param = new HashMap<String, String>();
                    	
                    	
                    	// The token comes from the argument while the user id is read from
                    	// preferences at send time.
                    	param.put("token",appUserToken);
 
                        param.put("userId",share.getUserAppId());
                       
                        param.put("device_Id",Utils.getDeviceId(ApplicationBrilador.getInstance()));
                    
                        param.put("os",ConstantApi.getOsOfPhone());
                    
                        return param;

                    }

                };
        
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT,1,1.0f));
        // Adding the request to the queue along with a unique string tag
        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "logout");
		
	}

	/*
	 * Send user selected language on server
	 */
	public static void sendSelectedlanguageDataToServer(final String languageId,final String userId,final String appUserToken,final CallbackResponse<String> response) {
	
		// Stores the user's chosen language on the server with the same reply rules as logout: an
		// object with an error key fails, and anything else passes the raw body to complete.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getCreateLanguagePrefs(),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                     
                        
                        if(body==null)
                        {
                        	response.error("Can't establish a reliable connection to the server");
                        }
                        else
                        {
                        	 JSONObject errorObject = null;
                             try
                             {
                         		errorObject=new JSONObject(body);
                         	  }catch(Exception ex){}
                             
                            // An array or non-JSON body leaves errorObject null and is treated as
                            // success.
                            if(errorObject!=null && errorObject.has("error"))
                            {
                            	 response.error("Can't establish a reliable connection to the server");
                          		
                            }
                            else
                            {
                            	response.complete(body);
                            }
                        	
                        }
                        
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                       
                       if(response!=null)
                       {
                    	   if(error!=null)
                    	   {
                    		   if(error.getMessage()!=null)
                    		   {
                    			response.error("Can't establish a reliable connection to the server");
                            	   
                    		   }
                    		   else
                    		   {
                    			   response.error("Can't establish a reliable connection to the server");
                    			
                    		   }
                    	   }
                    	   else
                    	   {
                    		   response.error("Can't establish a reliable connection to the server");
                			
                    	   }
                       }
                    	   
                    }
                }){

                    @Override
                    protected Map<String, String> getParams() {
                    	
                    	Map<String, String> param = new HashMap<String, String>();
                    	
                    	// languageId is sent as one string under languageIds. Any joining of
                    	// several ids happens in the caller.
                    	param.put("languageIds",languageId);
                    	param.put("token",appUserToken);
                      	
                        param.put("userId",userId);
                       
                        param.put("device_Id",Utils.getDeviceId(ApplicationBrilador.getInstance()));
                    
                        param.put("os",ConstantApi.getOsOfPhone());
                        return param;

                    }

                };
        
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT,1,1.0f));
        // Adding the request to the queue along with a unique string tag
        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "selectedLanguageSendToServer");
		
	
	}
	/*
	 * Send user selected location on server
	 */
	public static void sendSelectedLocationDataToServer(final String loactionIds,final String userId,final String appUserToken,final CallbackResponse<String> response) {
	
		// Stores the chosen states on the server, with the same error-key rule and raw-body
		// success as the language request.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getCreateLocationPrefs(),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                     
                        
                        if(body==null)
                        {
                        	response.error("Can't establish a reliable connection to the server");
                        }
                        else
                        {
                        	 JSONObject errorObject = null;
                             try
                             {
                         		errorObject=new JSONObject(body);
                         	  }catch(Exception ex){}
                             
                            // Only an object with an error key fails, and every failure gives the
                            // caller the same message string.
                            if(errorObject!=null && errorObject.has("error"))
                            {
                            	 response.error("Can't establish a reliable connection to the server");
                          		
                            }
                            else
                            {
                            	response.complete(body);
                            }
                        	
                        }
                        
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                       
                       if(response!=null)
                       {
                    	   if(error!=null)
                    	   {
                    		   if(error.getMessage()!=null)
                    		   {
                    			response.error("Can't establish a reliable connection to the server");
                            	   
                    		   }
                    		   else
                    		   {
                    			   response.error("Can't establish a reliable connection to the server");
                    			
                    		   }
                    	   }
                    	   else
                    	   {
                    		   response.error("Can't establish a reliable connection to the server");
                			
                    	   }
                       }
                    	   
                    }
                }){

                    @Override
                    protected Map<String, String> getParams() {
                    	
                    	Map<String, String> param = new HashMap<String, String>();
                    	
                    	// loactionIds is sent as one string under stateIds. Any joining of several
                    	// ids happens in the caller.
                    	param.put("stateIds",loactionIds);
                    	param.put("token",appUserToken);
                      	
                        param.put("userId",userId);
                       
                        param.put("device_Id",Utils.getDeviceId(ApplicationBrilador.getInstance()));
                    
                        param.put("os",ConstantApi.getOsOfPhone());
                        return param;

                    }

                };
        
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT,1,1.0f));
        // Adding the request to the queue along with a unique string tag
        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "selectedLocationSendToServer");
		
	
	}
	
	/*
	 * Send user selected categories on server
	 */
	public static void sendSelectedCategoriesDataToServer(final String categoryIds,final String userId,final String appUserToken,final CallbackResponse<String> response) {
	
		// Stores the chosen categories on the server. An error-key object fails, and any other
		// body is passed raw to complete.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getCreateCategoryPrefs(),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                     
                        
                        if(body==null)
                        {
                        	response.error("Can't establish a reliable connection to the server");
                        }
                        else
                        {
                        	 JSONObject errorObject = null;
                             try
                             {
                         		errorObject=new JSONObject(body);
                         	  }catch(Exception ex){}
                             
                            // As in the other preference senders, an array or plain-text reply is
                            // treated as success.
                            if(errorObject!=null && errorObject.has("error"))
                            {
                            	 response.error("Can't establish a reliable connection to the server");
                          		
                            }
                            else
                            {
                            	response.complete(body);
                            }
                        	
                        }
                        
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                       
                       if(response!=null)
                       {
                    	   if(error!=null)
                    	   {
                    		   if(error.getMessage()!=null)
                    		   {
                    			response.error("Can't establish a reliable connection to the server");
                            	   
                    		   }
                    		   else
                    		   {
                    			   response.error("Can't establish a reliable connection to the server");
                    			
                    		   }
                    	   }
                    	   else
                    	   {
                    		   response.error("Can't establish a reliable connection to the server");
                			
                    	   }
                       }
                    	   
                    }
                }){

                    @Override
                    protected Map<String, String> getParams() {
                    	
                    	Map<String, String> param = new HashMap<String, String>();
                    	
                    	// categoryIds is sent unchanged under categoryIds, together with the
                    	// caller's token and user id.
                    	param.put("categoryIds",categoryIds);
                    	param.put("token",appUserToken);
                      	
                        param.put("userId",userId);
                       
                        param.put("device_Id",Utils.getDeviceId(ApplicationBrilador.getInstance()));
                    
                        param.put("os",ConstantApi.getOsOfPhone());

                        return param;

                    }

                };
        
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT,1,1.0f));
        // Adding the request to the queue along with a unique string tag
        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "sendSelectedCategoriesDataToServer");
	}
	
	/*
	 * Get Api url on server
	 */
	public static void getApiUrl(final String buidVersion,final CallbackResponse<String> response) {
	

		// application is captured here and never read below. share supplies the user id to the
		// request and receives the API URL from the reply.
		final ApplicationBrilador application = ApplicationBrilador.getInstance();
		final SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		
		// Posts the build version and stores the API URL from the reply into preferences. It
		// completes with "success" unless the body is null or an error-key object, or the
		// transport fails.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getReadApiSetting(),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                     
                        
                        if(body==null)
                        {
                        	
                        	if(response!=null)
                            {
                            	response.error("Can't establish a reliable connection to the server");
                            }
                        }
                        else
                        {
                        	 JSONObject errorObject = null;
                             try
                             {
                         		errorObject=new JSONObject(body);
                         	  }catch(Exception ex){}
                             
                            if(errorObject!=null && errorObject.has("error"))
                            {
                            	
                            	if(response!=null)
                                {
                                	response.error("Can't establish a reliable connection to the server");
                                }
                        		
                            }
                            else
                            {
                            	try
                            	{
                            		
                            		// Each array entry overwrites the stored API URL, so the last
                            		// entry wins. An entry without apiUrl throws and stops the
                            		// loop, but the URLs earlier entries stored stay in place.
                            		JSONArray jbApiData = new JSONArray(body);
                            		
	                            		for(int i=0;i<jbApiData.length();i++)
	                            		{
	                            		JSONObject setting = jbApiData.getJSONObject(i);
	                            		
	                            		share.setApiUrl(setting.getString("apiUrl"));
	                            		}
                            		
                            	}catch (JSONException e) {
									e.printStackTrace();
                                }
	                            	// complete("success") is called even when the array parse or
	                            	// an entry failed. Success therefore means only that there was
	                            	// no error key and no transport failure.
	                            	if(response!=null)
	                                {
	                                	response.complete("success");
	                                }
                            }
                        	
                        }
                        
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                       
                       if(response!=null)
                       {
                    	   if(error!=null)
                    	   {
                    		   if(error.getMessage()!=null)
                    		   {
                    			response.error("Can't establish a reliable connection to the server");
                            	   
                    		   }
                    		   else
                    		   {
                    			   response.error("Can't establish a reliable connection to the server");
                    			
                    		   }
                    	   }
                    	   else
                    	   {
                    		   response.error("Can't establish a reliable connection to the server");
                			
                    	   }
                       }
                    	   
                    }
                }){

                    @Override
                    protected Map<String, String> getParams() {
                    	
                    	Map<String, String> param = new HashMap<String, String>();
                    	
                    	// platform is a fixed string, and buildVersion comes from the argument. No
                    	// token is sent in this request.
                    	param.put("platform","android");
                    	param.put("buildVersion",buidVersion);
                    	param.put("userId",share.getUserAppId());
                    	param.put("device_Id",Utils.getDeviceId(ApplicationBrilador.getInstance()));
                    	param.put("os",ConstantApi.getOsOfPhone());

                        return param;

                    }

                };
        
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT,1,1.0f));
        // Adding the request to the queue along with a unique string tag
        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "location");
		
	
	}
	
	
	/*
	 * Turn on/off the notification on server
	 */
	public static void toggleNotifications(final String enabledValue,final CallbackResponse<String> callbackResponse)
	{
		final SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		// Sends the requested notification setting and then stores whatever state the server
		// reports back, so preferences follow the server's answer rather than the value that was
		// asked for.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getToggleNotification(),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                     
                    	System.out.println("toggle response:"+body); 
                    	
                    	if(body==null)
                        {
                           if(callbackResponse!=null)
                           {
            				  callbackResponse.error("Can't establish a reliable connection to the server");	
                           }
                        }
                        else
                        {
                        	 JSONObject errorObject = null;
                             try
                             {
                         		errorObject=new JSONObject(body);
                         	  }catch(Exception ex){}
                             
                            if(errorObject!=null && errorObject.has("error"))
                            {
                            	if(callbackResponse!=null)
                                {
                                   callbackResponse.error("Can't establish a reliable connection to the server");	
                                }
                          		
                            }
                            else
                            {
                            	try {
									
                            		JSONArray jbApiData = new JSONArray(body);
                            		
                            		// Only the first array element is read. An empty array makes
                            		// getJSONObject(0) throw, and the stored state stays
                            		// unchanged.
                            		JSONObject flagObj = jbApiData.getJSONObject(0);
                            		
                            		if(flagObj.has("isNotificationEnabled"))
                            		{
                            			String flag = flagObj.getString("isNotificationEnabled");
                            			
                            			// Only the text 1, after trimming, stores true. "0",
                            			// "true" or a JSON null, which getString returns as
                            			// "null", all store false. When the key is missing,
                            			// nothing is stored.
                            			if(flag!=null && flag.trim().equals("1"))
                            			{
                            				share.setPushNotificationState(true);
                            			}
                            			else
                            			{
                            				share.setPushNotificationState(false);
                            			}
                            		}
                            		
									
								} catch (JSONException e) {
									
									e.printStackTrace();
								}
                            	catch(Exception e){}
                            	
                                if(callbackResponse!=null)
                                {
                                	
                               	 // The raw body is passed on whether or not the flag was read, so
                               	 // a parse failure still reaches complete.
                               	 callbackResponse.complete(body);
                               
                                }
                            }
                        	
                        }
                        
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	
                     System.out.println("toggle response:"+error); 
                       
                       // Each branch calls error with the same message when a callback exists, so
                       // the message never depends on the VolleyError.
                       if(error!=null)
                       {
                    	   if(error.getMessage()!=null)
                    	   {
                    		   if(callbackResponse!=null)
                               {
                              	callbackResponse.error("Can't establish a reliable connection to the server");	
                               }
                    		   
                    	   }
                    	   else
                    	   {
                    		if(callbackResponse!=null)
                            {
                           	callbackResponse.error("Can't establish a reliable connection to the server");	
                            }
                    	   }
                       }
                       else
                       {
                    	  if(callbackResponse!=null)
                          {
                         	callbackResponse.error("Can't establish a reliable connection to the server");	
                          }
                       }
                    	   
                    }
                }){

                    @Override
                    protected Map<String, String> getParams() {
                    	
                    	Map<String, String> param = new HashMap<String, String>();
                    	
                    	param.put("userId",share.getUserAppId());
                      	
                        param.put("token",share.getUserAppToken());
                       
                        // enabledValue is sent as given. The reply, not this value, decides the
                        // stored state.
                        param.put("isNotificationEnabled",enabledValue);
                    
                        param.put("device_Id",Utils.getDeviceId(ApplicationBrilador.getInstance()));
                      
                        param.put("os",ConstantApi.getOsOfPhone());
                        
                        return param;

                    }

                };
        
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT,1,1.0f));
        // Adding the request to the queue along with a unique string tag
        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "toggleNotification");
		
		
	}
	/*
	 * To read the promo message on server
	 */
	public static void readPromoMessage( final Context context, final CallbackResponse<String> response ) {
	

		final DatabaseHelper db = DatabaseHelper.getDatabaseInstance();

		final SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		
		// The Calendar is created when readPromoMessage is called, so each fallback time below is
		// the request's start time, not the reply's arrival. All rows without a usable time
		// therefore get the same value.
		final Calendar calendar = Calendar.getInstance();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getReadPromoMessage(),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                     
                        System.out.println("read promo api::"+body);
                        // The null-body and error-key checks run only when a callback exists. The
                        // parse and database writes below run either way.
                        if(response!=null)
                        {
                        	if(body==null)
                        	{
                        		response.error("Can't establish a reliable connection to the server");
                        		return;
                        	}
                        	
                        	JSONObject errorObject = null;
                        	
	                       	 try
	                         {
	                     		errorObject=new JSONObject(body);
	                     	  }catch(Exception ex){}
                         
	                       	 
                            if(errorObject!=null && errorObject.has("error"))
                            {
                            	
                            	response.error("Can't establish a reliable connection to the server");
                        		return;
                            }
                        	
                        }
                        
                        List<Map<String,String>> serverList = new ArrayList<Map<String,String>>();
                        
                        try
                        {   
                        	JSONArray rows = new JSONArray(body);
                        	
                        	
                        	 // Rows are not wrapped one by one. A row missing message, type or
                        	 // push type throws out of the whole loop, so earlier rows are kept
                        	 // and the remaining ones are dropped.
                        	 for (int i = 0; i < rows.length(); i++)
                        	 {
                        		 JSONObject row = rows.getJSONObject(i);
                        		 
                        		 
                        		 Map<String,String> map = new HashMap<String,String>();
                        		 
                        		 
                        		 // A missing article id becomes an empty string, so the map always
                        		 // has a pushArticleId entry.
                        		 if(row.has(ConstantApi.READ_PROMO_MESSAGE_ARTICLE_ID))
                        			 map.put("pushArticleId", row.getString(ConstantApi.READ_PROMO_MESSAGE_ARTICLE_ID));
                        		 else
                        		 	map.put("pushArticleId","");
                        		 
                        		 map.put("pushArticleMessage", row.getString(ConstantApi.READ_PROMO_MESSAGE_ARTICLE_MESSAGE));
                        		 map.put("pushArticleType", row.getString(ConstantApi.READ_PROMO_MESSAGE_ARTICLE_TYPE));
                        		 // Each promo row is tagged with the language id stored at parse
                        		 // time.
                        		 map.put("pushArticleLanguageId",share.getLanguageId());

                        		 
                        		 // "RAP" is appended to the server's push id, so 42 becomes 42RAP.
                        		 // A row without the key gets an empty id instead.
                        		 if(row.has(ConstantApi.READ_PROMO_MESSAGE_PUSH_ID))
                        			 map.put("pushNotiId", row.getString(ConstantApi.READ_PROMO_MESSAGE_PUSH_ID)+"RAP");
                        		 else
                        		 	map.put("pushNotiId","");
                        		 
                        		 map.put("pushType", row.getString(ConstantApi.READ_PROMO_MESSAGE_TYPE));
                        		 
                        		 String time = null;
                        		 
                        		 // There are three cases. A non-empty date that is not "null" is
                        		 // parsed to milliseconds. An empty or "null" date uses the
                        		 // call-time clock. A missing key leaves time null, and the check
                        		 // below then also uses the call-time clock.
                        		 if(row.has(ConstantApi.READ_PROMO_MESSAGE_PUSH_TIME))
	                        	 {
	                        		 String date = row.getString(ConstantApi.READ_PROMO_MESSAGE_PUSH_TIME);
	                        		 
	                        		 if(date!=null && !date.isEmpty() && !date.equalsIgnoreCase("null"))
	                        		 {
	                        			 try{
	                        				 // If the date cannot be parsed, the exception is
	                        				 // swallowed and time stays null, so the fallback
	                        				 // below applies.
	                        				 time = String.valueOf(DateTimeUtil.getMillisecond(date.trim()));
	                        			 }catch(Exception e)
	                        			 {}
	                        		 }
	                        		 else
	                        		 {
	                        			 time = String.valueOf(calendar.getTimeInMillis()); 
	                        		 }
	                        		 
	                        		 
	                        	 }
                        		 
                        		 
                        		 if(time==null)
                        		 {
                        			 time = String.valueOf(calendar.getTimeInMillis());
                        		 }
                        		 
                        		 map.put("pushNotiTime", time);
                        		 
                        		 
                        		 serverList.add(map);
                        		 
                        		
                        	 }
                        }catch (JSONException e) 
                        {
                                e.printStackTrace();
                        }
                      
                        // Rows matched by deletePromoPushNotification("promo") are removed before
                        // the insert. An empty or unparseable reply therefore still clears the
                        // stored promo entries.
                        db.deletePromoPushNotification("promo");
                        db.insertPushNotification(serverList);
                        
                        // Success is reported after both database calls, including when the parse
                        // failed part way and only some rows were stored.
                        response.complete("success");
                        
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                       
                       if(error!=null)
                       {
                    	   if(error.getMessage()!=null)
                    	   {
                    		   response.error("Can't establish a reliable connection to the server");
	                    	   
                    	   }
                    	   else
                    	   {
                    		   response.error("Can't establish a reliable connection to the server");
	                    	
                    	   }
                       }
                       else
                       {
                    	   response.error("Can't establish a reliable connection to the server");
                    	
                       }
                    	   
                    }
                }){

                    @Override
                    protected Map<String, String> getParams() {
                    	
                    	Map<String, String> param = new HashMap<String, String>();
                    	
                    	// Token and user id come from preferences at send time, so this request
                    	// follows the identity stored by the most recent sign-in.
                    	param.put("token",share.getUserAppToken());
                    	param.put("userId",share.getUserAppId());
 
                    	param.put("device_Id",Utils.getDeviceId(ApplicationBrilador.getInstance()));
                    
                    	param.put("os",ConstantApi.getOsOfPhone());

                    	return param;

                    }

                };
        
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT,1,1.0f));
        // Adding the request to the queue along with a unique string tag

        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "getReadPromoMessage");
		
	
	}

}
