/*
 * Shares a text made of a resource string and a store link to this app. From API 23 it sends a
 * plain ACTION_SEND through a chooser. Below that, it asks the package manager which activities
 * match the caller's intent, builds one targeted copy per match, and offers all of them in one
 * chooser. The caller's intent is used only on that older path.
 */
package bellanix.com.boyorgirl.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import bellanix.com.boyorgirl.R;

public class ShareHelper {

    public static void shareApp(Intent intent, Context context, int mCurrentPage) {

        // The link is the store details URL built from this app's own package name, placed after a
        // newline.
        String shareOutput = context.getResources().getString(R.string.text_of_share) + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TITLE, context.getResources().getString(R.string.extra_subject));
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareOutput);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.extra_subject));
            context.startActivity(Intent.createChooser(sendIntent, "Share via"));
        } else {
            List<Intent> targetedShareIntents = new ArrayList<>();
            List<HashMap<String, String>> intentMetaInfo = new ArrayList<>();
            Intent chooserIntent;

            PackageManager pm;

            // The query uses only the caller's action and type, so the caller's extras and
            // components do not narrow the match.
            Intent dummy = new Intent(intent.getAction());
            dummy.setType(intent.getType());
            pm = context.getPackageManager();
            List<ResolveInfo> resInfo = pm.queryIntentActivities(dummy, 0);

            // An empty query result falls back to a chooser over the caller's intent as given.
            if (!resInfo.isEmpty()) {
                for (ResolveInfo resolveInfo : resInfo) {
                    HashMap<String, String> info = new HashMap<>();
                    info.put("packageName", resolveInfo.activityInfo.packageName);
                    info.put("className", resolveInfo.activityInfo.name);
                    info.put("simpleName", String.valueOf(resolveInfo.activityInfo.loadLabel(context.getPackageManager())));
                    intentMetaInfo.add(info);
                }

                if (!intentMetaInfo.isEmpty()) {
                    for (HashMap<String, String> metaInfo : intentMetaInfo) {
                        // Each target starts from a copy of the caller's intent and is pinned to
                        // one package and activity.
                        Intent targetedShareIntent = (Intent) intent.clone();
                        targetedShareIntent.setPackage(metaInfo.get("packageName"));
                        targetedShareIntent.setClassName(metaInfo.get("packageName"), metaInfo.get("className"));

                        // Targets whose class name contains either of two app-specific substrings
                        // get text/plain as their type; the others keep the caller's type.
                        if (metaInfo.get("className").contains("viber") || metaInfo.get("className").contains("telegram") || (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)) {
                            targetedShareIntent.setType("text/plain");
                        }
                        targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT,
                                context.getResources().getString(R.string.extra_subject));
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareOutput);
                        targetedShareIntent.putExtra(Intent.EXTRA_TITLE,
                                context.getResources().getString(R.string.extra_subject));

                        //An intent aimed at one specific app the user can share the text with
                        targetedShareIntents.add(targetedShareIntent);
                    }
                    //Create the Chooser, which will be populated with the applications mentioned within the Intents list - targetedShareIntents
                    Intent lastIntent = targetedShareIntents.remove(targetedShareIntents.size() - 1);

                    // The last target is removed from the list and becomes the chooser's base
                    // intent, and the rest go in as initial intents, so three matches give one
                    // base intent and two extra entries.
                    chooserIntent = Intent.createChooser(lastIntent, context.getString(R.string.share_btn));

                    //Add an intent to the Intent which is used to show the chooser, which will ensure that the Applications mentioned in the list are also available for sharing
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    // The chooser is wrapped in a second chooser with the same title before
                    // launch.
                    context.startActivity(Intent.createChooser(chooserIntent, context.getString(R.string.share_btn)));

                } else {
                    // No application found to share with
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_btn)));
                }
            } else {
                // No application found to share with
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_btn)));
            }
        }
    }

}
