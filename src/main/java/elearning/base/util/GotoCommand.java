/*
 * Starts ViewerActivity for a course branch, passing the resource as the intent's data. For
 * branches that need a study record, it also passes the course and function ids, and these make
 * the viewer store a record on leaving.
 */
package elearning.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import config.Resource;

import elearning.base.common.App;
import elearning.base.course.courseware.Branch;

import java.io.File;

public class GotoCommand {
    /** Opens the branch's first resource, a downloaded file ("Content") or a URL, in the app's viewer. */
    public static void openActivity(Context context, Branch branch, boolean newTask) {
        // Only the branch's first resource is opened.
        Resource resource = branch.resources[0];
        // A "Content" resource holds a local file path, which becomes a file URI. Any other type
        // holds a URL that is parsed as it is.
        Uri uri = "Content".equals(resource.resourceType) ? Uri.fromFile(new File(resource.content)) : Uri.parse(resource.content);
        Intent intent = new Intent(context, ViewerActivity.class).setData(uri).putExtra(ViewerActivity.TITLE, resource.title);
        if (branch.needRecord) {
            intent.putExtra(ViewerActivity.COURSE_ID, App.currentCourse.id).putExtra(ViewerActivity.FUNCTION_ID, branch.id);
        }
        if (newTask) {
            // Needed when context is not an activity, since Android starts an activity from
            // another context only in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
