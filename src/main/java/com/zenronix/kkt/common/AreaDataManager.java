/*
 * Stores city and area rows in a local database and keeps a version number in preferences. A
 * single lazily made instance, built from the application context, reads the stored version and at
 * once sends it in a version request whose reply is handled by AreaDataCallback. Each
 * package-level save method empties its table before inserting the new rows, and the version is
 * written to preferences separately from the rows.
 */
package com.zenronix.kkt.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.model.AreaNewVo;
import com.zenronix.kkt.model.AreaVo;
import com.zenronix.kkt.model.CityAndAreaVo;
import com.zenronix.kkt.model.CityNewVo;
import com.zenronix.kkt.model.CityVo;
import com.zenronix.kkt.net.ApiClient;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class AreaDataManager {
    
    private Context context;
    
    int localVersion = 0;
    boolean needsUpdate = false;
    
    private static AreaDataManager instance = null;
    
    /**
     * Synchronized so that two threads calling at once cannot both build an instance, which would
     * send two version requests.
     */
    public synchronized static AreaDataManager getInstance() {
    	if(instance==null){
    		instance = new AreaDataManager(KKTApplication.getInstance().getApplicationContext());
    	}
		return instance;
    }
    
    private AreaDataManager(Context contxt){
        context = contxt;
        localVersion = loadLocalVersion();
        checkVersion();
    }
    
    public boolean hasLocalData(){
        // True when a version other than 0 is stored or needsUpdate is set; 0 is what
        // loadLocalVersion returns when nothing was ever saved.
        return localVersion!=0||needsUpdate;
    }
    
    public void checkVersion(){
        // Sends the version read at construction; localVersion is not reread from preferences
        // here.
        requestAreaVersion(localVersion);
    }
    
    public FinalDb getDb(){
        return FinalDb.create(context, "kkt_db", false);
    }
    
    
    
    private void requestAreaVersion(int version){
        Map<String, Object> dataMap = new LinkedHashMap<String, Object>();
        dataMap.put("VERSION", String.valueOf(version));
        ApiClient.send("OUT_ARECODE_VERSION",dataMap, new AreaDataCallback(this,CityAndAreaVo.class));
    }
    
    void saveCities(List<CityNewVo> cityVos){
        // Old rows are removed before the null check, so a null or empty list leaves the table
        // empty rather than unchanged.
        getDb().deleteAll(CityVo.class);
        if(cityVos==null||cityVos.size()==0)
            return;
        for(int i=0;i<cityVos.size();i++){
            CityNewVo cvo = cityVos.get(i);
            CityVo cityVo = new CityVo(cvo.NAME,cvo.DISNUM);
            getDb().save(cityVo);
        }
    }
    
    void saveAreas(List<AreaNewVo> areaVos){
        // Same order as saveCities: the table is cleared even when no areas arrive.
        getDb().deleteAll(AreaVo.class);
        if(areaVos==null||areaVos.size()==0)
            return;
        for(int i=0;i<areaVos.size();i++){
            AreaNewVo avo = areaVos.get(i);
            AreaVo areaVo = new AreaVo(avo.DISNUM,avo.CITYCODE,avo.NAME);
            getDb().save(areaVo);
        }
    }
    
    void saveLocalVersion(int version){
        // commit() writes synchronously.
        SharedPreferences settings = context.getSharedPreferences("db_version", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("version", version);
        editor.commit();
    }
    
    public int loadLocalVersion(){
        SharedPreferences settings = context.getSharedPreferences("db_version", Context.MODE_PRIVATE);
        // Defaults to 0 when no version has been saved.
        int version = settings.getInt("version", 0);
        return version;
    }
}
