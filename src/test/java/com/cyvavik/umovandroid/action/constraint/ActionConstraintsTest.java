/*
 * Checks each action constraint's validate result against a live Robolectric activity, the app's
 * own services and its database. Each test first writes the state a constraint reads: a
 * historical, a system or mobile parameters row, the agent, the installed version or the settings
 * assets. It then calls validate with a no-op LinkedAction and checks isValid, the exact message
 * resource and, where there is one, the redirection action. Rows in three tables and the agent
 * held in memory are cleared before and after every test, so no test depends on another's
 * leftovers. Dates are written in the app's internal string format, the one the constraints read.
 */
package com.cyvavik.umovandroid.action.constraint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cyvavik.umovandroid.AppTestSupport.assetsWithSettings;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionDowntime;
import com.cyvavik.umovandroid.action.ActionResetApp;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Each constraint's rule, checked on a real activity with the real services and database.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionConstraintsTest {

    /**
     * One hour in milliseconds, 60 * 60 * 1000 = 3,600,000. The L suffix makes the product a long.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * Rebuilt in setUp for each test. Constraints that take a Context get this activity, and its
     * getAssets override lets a test swap the settings.
     */
    private TestActivity activity;
    /**
     * Passed to every validate call as the action being checked.
     */
    private LinkedAction action;

    /** Reads its assets from another package when one is given. */
    public static class TestActivity extends Activity {
        /**
         * Null until a test sets it. getAssets then returns these assets instead of the activity's
         * own, as the token test does to change the login settings.
         */
        AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets != null ? assets : super.getAssets();
        }
    }

    /**
     * A LinkedAction whose do, undo and save steps are empty, so validating it has no effects of
     * its own.
     */
    private static class NoOpAction extends LinkedAction {
        NoOpAction(Activity activity) {
            super(activity);
        }

        @Override
        public void doAction() {
        }

        @Override
        public void undoAction() {
        }

        @Override
        public void saveStateForRestore() {
        }
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the constraints see a
        // live activity.
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        action = new NoOpAction(activity);
        // Clearing here as well as after each test also removes rows left by anything that ran
        // before this class's first test.
        clearSavedRows();
    }

    /** The database and the cached agent outlive a test: each test starts and ends without rows. */
    @After
    public void clearSavedRows() {
        SQLiteDatabase database = DataBaseManager.getInstance(activity).getDatabase();
        // These are the three tables the tests below write to. A delete with a null where-clause
        // removes every row.
        for (String table : new String[]{"system_parameters", "mobile_parameters", "agent"}) {
            database.delete(table, null, null);
        }
        // Drops the agent the service keeps in memory, so the next getCurrentAgent does not return
        // one that an earlier test changed.
        new AgentService(activity).releaseAgent();
    }

    private String internal(Date date) {
        // The constraints compare dates stored as strings in this format, so every test date goes
        // through it.
        return new DateFormatter().convertDateAndTimeToStringInternalFormat(date);
    }

    private void saveSystemParameters(SystemParameters parameters) {
        SystemParametersService service = new SystemParametersService(activity);
        // A row that already has a positive id is updated in place; any other row is created.
        if (parameters.getId() > 0) {
            service.update(parameters);
        } else {
            service.create(parameters);
        }
    }

    /**
     * Checks both that the result fails and that its message is the exact resource text, so a
     * failure for some other reason does not pass.
     */
    private void assertFails(ActionConstraintResult result, int messageId) {
        assertFalse(result.isValid());
        assertEquals(activity.getString(messageId), result.getMessage());
    }

    @Test
    public void activityTaskBlocked_failsOnlyForAHistoricalBlockedForEdition() {
        ActivityHistorical historical = new ActivityHistorical();
        // A historical with no flags set passes, and so does no historical at all; only the block
        // flag below makes the check fail.
        assertTrue(new ActivityTaskBlockedConstraint(historical).validate(action).isValid());
        assertTrue(new ActivityTaskBlockedConstraint(null).validate(action).isValid());

        historical.setBlockActivityTaskExecutionEdit(true);
        assertFails(new ActivityTaskBlockedConstraint(historical).validate(action), R.string.can_not_edit_form_activity_task_was_blocked_message);
    }

    @Test
    public void cpfOrCnpj_checksTheDigitsOfMaskedOrPlainValuesAndNamesTheMaskInUse() {
        // With the first flag set, the digits are checked. A masked CPF and a plain 14-digit CNPJ
        // both pass when both mask flags are on.
        assertTrue(new CheckCPFOrCNPJIsValidConstraint(true, "123.456.789-09", true, true).validate(action).isValid());
        assertTrue(new CheckCPFOrCNPJIsValidConstraint(true, "11222333000181", true, true).validate(action).isValid());

        // The failure message follows the mask flags. With only the second flag set it names CPF,
        // with only the third it names CNPJ, and with both set it names both.
        assertFails(new CheckCPFOrCNPJIsValidConstraint(true, "123.456.789-00", true, false).validate(action), R.string.field_value_is_incorrect_on_cpf);
        assertFails(new CheckCPFOrCNPJIsValidConstraint(true, "11.222.333/0001-80", false, true).validate(action), R.string.field_value_is_incorrect_on_cnpj);
        assertFails(new CheckCPFOrCNPJIsValidConstraint(true, "111.111.111-11", true, true).validate(action), R.string.field_value_is_incorrect_on_cnpj_and_cpf);

        // With the first flag off, the same CPF that failed above passes, so that flag turns the
        // whole check on or off.
        assertTrue(new CheckCPFOrCNPJIsValidConstraint(false, "123.456.789-00", true, true).validate(action).isValid());
    }

    @Test
    public void version_failsBelowTheMinimalVersionOnly() {
        // The shadow package manager sets the installed versionName, which the constraint compares
        // with the minimal version.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "3.1";
        SystemParameters parameters = new SystemParametersService(activity).getSystemParameters();

        parameters.setMinimalVersion("3.2");
        saveSystemParameters(parameters);
        // Installed 3.1 against a minimum of 3.2 fails; an equal version passes on the next step.
        assertFails(new CheckIfVersionIsSupportedConstraint().validate(action), R.string.not_supported_version_message);

        parameters.setMinimalVersion("3.1");
        saveSystemParameters(parameters);
        assertTrue(new CheckIfVersionIsSupportedConstraint().validate(action).isValid());

        // Installed 3.10 against a minimum of 3.9. As plain text "3.10" sorts before "3.9", so a
        // pass here shows the parts are compared as numbers, where 10 > 9.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "3.10";
        parameters.setMinimalVersion("3.9");
        saveSystemParameters(parameters);
        assertTrue(new CheckIfVersionIsSupportedConstraint().validate(action).isValid());
    }

    @Test
    public void thirdPartyToken_whenExpiredOnActiveDirectoryLogin_releasesTheAgentAndResetsTheApp() throws Exception {
        AgentService agentService = new AgentService(activity);
        Agent agent = agentService.getCurrentAgent();
        agent.setToken("token");
        // The token expired an hour ago. The agent is created in the database before any check
        // runs.
        agent.setThirdPartyTokenExpiresAt(internal(new Date(System.currentTimeMillis() - HOUR)));
        agentService.create(agent);

        // This build's settings log in without Active Directory: the token is not checked.
        assertTrue(new CheckThirdPartyTokenExpiration().validate(action).isValid());

        // The assets now give settings whose loginSettings flag turns the check on, so the expired
        // token fails.
        activity.assets = assetsWithSettings("{\"loginSettings\":{\"doLoginOnMicrosoftActiveDirectory\":true}}");
        ActionConstraintResult result = new CheckThirdPartyTokenExpiration().validate(action);
        assertFails(result, R.string.usr_token_hs_expired);
        // The failing result carries an ActionResetApp to run next. The check has already released
        // the agent, so the current agent has no token.
        assertTrue(result.getRedirectionAction() instanceof ActionResetApp);
        assertNull(agentService.getCurrentAgent().getToken());

        // The expiry is moved an hour ahead on the current agent without saving it, and the test
        // expects the check to read that change and pass.
        agent = agentService.getCurrentAgent();
        agent.setThirdPartyTokenExpiresAt(internal(new Date(System.currentTimeMillis() + HOUR)));
        assertTrue(new CheckThirdPartyTokenExpiration().validate(action).isValid());
    }

    @Test
    public void downtime_failsInsideTheIntervalAndThenClosesTheApp() {
        // Downtime bounds are given only as hours and minutes. Locale.US keeps the digits in the
        // plain form the HH:mm pattern writes.
        SimpleDateFormat hourAndMinute = new SimpleDateFormat("HH:mm", Locale.US);
        long now = System.currentTimeMillis();
        SystemParameters parameters = new SystemParametersService(activity).getSystemParameters();

        // The window runs from one hour ahead to two hours ahead, so now falls outside it and the
        // check passes.
        parameters.setDowntimeStartTime(hourAndMinute.format(new Date(now + HOUR)));
        parameters.setDowntimeEndTime(hourAndMinute.format(new Date(now + 2 * HOUR)));
        saveSystemParameters(parameters);
        assertTrue(new DowntimeConstraint(activity).validate(action).isValid());

        // The window runs from an hour ago to an hour ahead, so it holds now. The check fails and
        // asks to run ActionDowntime.
        parameters.setDowntimeStartTime(hourAndMinute.format(new Date(now - HOUR)));
        parameters.setDowntimeEndTime(hourAndMinute.format(new Date(now + HOUR)));
        saveSystemParameters(parameters);
        ActionConstraintResult result = new DowntimeConstraint(activity).validate(action);
        assertFails(result, R.string.downtime_interval_message);
        assertTrue(result.getRedirectionAction() instanceof ActionDowntime);

        // Running the redirection on the test thread finishes the activity, which is how the app
        // closes.
        result.getRedirectionAction().executeOnCurrentThread();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstDayOperation_failsUntilTheFirstSyncOfTheDay() {
        SystemParameters parameters = new SystemParametersService(activity).getSystemParameters();
        // This flag is what makes the constraint look at the last foreground sync at all.
        parameters.setMustSyncOnFirstDayOperation(true);
        saveSystemParameters(parameters);

        MobileParametersService mobileParametersService = new MobileParametersService(activity);
        MobileParameters mobileParameters = mobileParametersService.getMobileParameters();
        // A sync 48 hours ago fell on an earlier day, so the check fails. A sync made now passes
        // below.
        mobileParameters.setLastForegroundSyncDateAndTime(internal(new Date(System.currentTimeMillis() - 48 * HOUR)));
        mobileParametersService.create(mobileParameters);
        assertFails(new MustSyncOnFirstDayOperationConstraint().validate(action), R.string.sync_on_first_operation_day_message);

        mobileParameters.setLastForegroundSyncDateAndTime(internal(new Date()));
        // The row was created above, so this call updates it.
        mobileParametersService.update(mobileParameters);
        assertTrue(new MustSyncOnFirstDayOperationConstraint().validate(action).isValid());
    }

    @Test
    public void taskExecutionDate_failsBeforeTheTaskStarts() {
        Task task = new Task();
        // A task dated an hour ahead is not available yet. The same task dated an hour back
        // passes.
        task.setDateAndTime(internal(new Date(System.currentTimeMillis() + HOUR)));
        assertFails(new ValidateTaskExecutionDateConstraint(activity, task).validate(action), R.string.tasklist_is_not_available_yet_message);

        task.setDateAndTime(internal(new Date(System.currentTimeMillis() - HOUR)));
        assertTrue(new ValidateTaskExecutionDateConstraint(activity, task).validate(action).isValid());
    }
}
