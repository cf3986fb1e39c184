package app.chat.api;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Passes the JSON reply to parseBannedUsers; a failure is printed, and bannedUsers keep only the
 * rows before the bad one.
 */
public class CategoryResponse implements Response.Listener {

    private final CategoryLoader categoryLoader;

    public CategoryResponse(CategoryLoader categoryLoader){
        this.categoryLoader = categoryLoader;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            categoryLoader.parseBannedUsers(jsonObject);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
