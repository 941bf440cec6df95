/*
 * Records a user's interested or uninterested preference for a wine object, first locally and then
 * on the backend. enqueueWinePreference schedules the upload and immediately stores a DECLARED
 * UserWinePreference. doWork() sends a WinePreferenceForm and saves the returned preference
 * profile. If the work was stopped by then, it also queues a DeleteWinePreferenceWorker for the
 * matching local preference. Invalid input fails the work and an IOException retries it.
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.quadalio.api.ApiClient;
import app.database.DatabaseHelper;
import app.quadalio.helpers.WinePreferenceStore;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.UserWinePreferenceDao;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.jsonModels.WinePreferenceForm;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBasicBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Response;

public class SendWinePreferenceWorker extends ConnectedWorker {

    public SendWinePreferenceWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    public static void enqueueWinePreference(ObjectTypeId objectTypeId, long objectId, WinePreferenceGroup preferenceGroup){
        Map<String, Object> urlParams = new HashMap<>();

        urlParams.put("object id", objectId);
        urlParams.put("object type id", Data.convertPrimitiveByteArray(serialize(objectTypeId)));
        urlParams.put("wine preference group", Data.convertPrimitiveByteArray(serialize(preferenceGroup)));

        Data data = new Data(urlParams);
        Data.toByteArrayInternal(data);

        String workName = uniqueWorkName(objectTypeId, objectId, preferenceGroup);

        // APPEND chains jobs that share a name, so uploads for the same object, type and group run
        // one after another rather than replacing each other.
        enqueueUniqueWork(workName, data, SendWinePreferenceWorker.class, ExistingWorkPolicy.APPEND);

        // The local row is written right after enqueuing, before any network call, with the
        // current user id and TypeOf.DECLARED.
        DatabaseHelper.getUserWinePreferenceDao().insertOrReplace(new UserWinePreference(preferenceGroup, objectId, objectTypeId, TypeOf.DECLARED, CoreApplication.getUserId()));
    }

    @Override
    public Result doWork() {
        long objectId = getInputData().getLong("object id", -1L);
        ObjectTypeId objectTypeId = deserialize(getInputData().getByteArray("object type id"));
        WinePreferenceGroup preferenceGroup = deserialize(getInputData().getByteArray("wine preference group"));

        if(objectId != -1L && objectTypeId != null && preferenceGroup != null) {
            WinePreferenceForm form = new WinePreferenceForm();

            // Ordinal 0 fills uninterested and ordinal 1 fills interested, each with one entry.
            // Any other ordinal leaves both lists unset, and the form is still sent.
            switch (preferenceGroup.ordinal()) {
                case 0:
                    form.uninterested = new ArrayList<>();
                    form.uninterested.add(new UserWinePreferenceBasicBackend(objectTypeId, objectId));
                    break;
                case 1:
                    form.interested = new ArrayList<>();
                    form.interested.add(new UserWinePreferenceBasicBackend(objectTypeId, objectId));
                    break;
            }

            Response result;
            try {
                // An IOException retries. A response where result.isSuccessful() is false is dropped and the
                // work still returns Success.
                result = ApiClient.getInstance().getService().createWinePreference(CoreApplication.getUserId(), form).execute();
            } catch (IOException e){
                return new Result.Retry();
            }

            if (result.isSuccessful()) {
                WinePreferenceProfileBackend profile = (WinePreferenceProfileBackend) result.body();
                WinePreferenceStore.saveProfile(CoreApplication.getUserId(), profile);

                // isStopped() is checked only after a successful upload and profile save. When it
                // holds, the local preference for this object is handed to
                // DeleteWinePreferenceWorker.
                if(isStopped()){
                    QueryBuilder<UserWinePreference> builder = DatabaseHelper.getUserWinePreferenceDao().queryBuilder();
                    WhereCondition typeCondition = UserWinePreferenceDao.Properties.ObjectTypeId.eq(objectTypeId);
                    WhereCondition[] idConditions = {UserWinePreferenceDao.Properties.ObjectId.eq(objectId)};
                    builder.where(typeCondition, idConditions);
                    // Rows are matched by object type and object id only, without filtering on
                    // preference group or user.
                    List<UserWinePreference> preferences = builder.list();

                    // Prefer a declared preference, otherwise take the first one
                    UserWinePreference preference = null;
                    if(preferences != null && !preferences.isEmpty()){
                        preference = preferences.get(0);
                        for(UserWinePreference pref: preferences){
                            if(TypeOf.DECLARED.equals(pref.getTypeOf())){
                                preference = pref;
                                break;
                            }
                        }
                    }

                    if(preference != null) DeleteWinePreferenceWorker.enqueue(preference, ExistingWorkPolicy.REPLACE);
                }
            }
        } else return new Result.Failure();

        return new Result.Success();
    }

    public static String uniqueWorkName(ObjectTypeId objectTypeId, long objectId, WinePreferenceGroup preferenceGroup){
        // The name joins the three inputs with their key labels. For example, objectId 42 gives
        // "queue_wine_prefobject id42object type id" followed by the type's and the group's
        // toString values, so equal inputs share one chain.
        return "queue_wine_prefobject id" + objectId + "object type id" + objectTypeId + "wine preference group" + preferenceGroup;
    }
}
