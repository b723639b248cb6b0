/*
 * Exercises the pharmacist's service-state and weekly work-hours screen, the appointment-period
 * screen and two standalone screens. Each change is checked against what the backend returns
 * afterwards. Times are set through Robolectric's latest `TimePickerDialog`: `pick` opens one
 * slot's dialog, sets the time and confirms it, while `addPeriod` sets a start and an end in turn.
 * `expertCenter` parses the `expertTimeList` data object, so tests can read `state`, `isconnect`
 * and each day's `times` after a save.
 */
package com.renleto.drugsprohet.consult;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.view.activity.AppointmentTimeSettingActivity;
import com.renleto.drugsprohet.view.activity.ExpertsCenterActivity;
import com.renleto.drugsprohet.view.activity.NewAppointmenActivity;
import com.renleto.drugsprohet.view.activity.renji.DrugRecordActivity;
import com.renleto.drugsprohet.view.activity.renji.PreviewImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pharmacist's service state and work schedule, on-duty state and appointment periods; the record and preview screens. */
public class ScheduleTest extends AppTestCase {

    private void pick(String id, int hour, int minute) {
        // The tap has to open the dialog first, because `getLatestDialog` returns whichever dialog
        // was shown last; `button1` is the dialog's positive button.
        host.tap(id);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, minute);
        host.tap("button1");
    }

    /** A new period of the first day (Monday), from the hour to the hour, saved. */
    private void addPeriod(int fromHour, int toHour) {
        host.tap("tv_add_ordered");
        assertEquals(NewAppointmenActivity.class, host.current().getClass());
        host.tap("rl_add_time");
        // The period dialog asks for the start and then the end, each confirmed on its own.
        // Minutes are always 0, so (9, 11) gives the "9:00-11:00" that the tests look for.
        for (int hour : new int[]{fromHour, toHour}) {
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, 0);
            host.tap("button1");
        }
        host.tap("tv_report");
    }

    @Test
    public void setTheServiceStateAndMondaysWorkHours() throws Exception {
        loginAs("13800000002");
        host.tap("rb_mine");
        host.tap("tv_pharmacist_center");
        host.tap("tv_experts_center");
        assertEquals(ExpertsCenterActivity.class, host.current().getClass());
        // `rb_ml` saves the service state at once, as its toast shows; the server then reports
        // `state` 2.
        host.tap("rb_ml");
        assertEquals("设置成功", toast());
        host.tap("mTogBtn");
        host.tap("tv_edit");
        pick("monday_A", 8, 0);
        pick("monday_B", 11, 30);
        // The first `tv_edit` tap enters editing and the second one saves.
        host.tap("tv_edit");
        assertEquals("保存成功", toast());

        JsonObject c = expertCenter();
        assertEquals(2, c.get("state").getAsInt());
        // Reads the first time slot of the first day in the schedule.
        JsonObject monday = c.getAsJsonArray("schedule").get(0).getAsJsonObject().getAsJsonArray("times").get(0).getAsJsonObject();
        assertEquals("8:00", monday.get("starttime").getAsString());
        assertEquals("11:30", monday.get("endtime").getAsString());
    }

    /** The expert centre as the server holds it: state, isconnect and the week's schedule. */
    private JsonObject expertCenter() throws Exception {
        // Takes the response's `data` object; the Gson calls throw if the body is not a JSON
        // object holding one.
        return new com.google.gson.JsonParser().parse(post("/drugs/api/presAsk/expertTimeList", "{\"expertid\":1}")).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void daysShownOnAreSavedOnAndASlotLeftWrongStopsTheSave() throws Exception {
        loginAs("13800000002");
        host.tap("rb_mine");
        host.tap("tv_pharmacist_center");
        // 编辑 turns every day on; so is it saved, and again once the screen is opened anew
        for (int round = 0; round < 2; round++) {
            host.tap("tv_experts_center");
            if (round == 0) {
                host.tap("mTogBtn");
            }
            host.tap("tv_edit");
            host.tap("tv_edit");
            assertEquals("保存成功", toast());
            String week = expertCenter().getAsJsonArray("schedule").toString();
            assertFalse(week, week.contains("\"isconnect\":0"));
            host.back();
        }
        host.tap("tv_experts_center");
        host.tap("tv_edit");
        // 出诊 off and on again leaves editing
        host.tap("mTogBtn");
        host.tap("mTogBtn");
        assertEquals("编辑", ((android.widget.TextView) host.find("tv_edit")).getText().toString());
        host.tap("tv_edit");
        // The 10:00 start for `monday_C` is refused with a toast. A wrong Tuesday slot then stops
        // the save, so Monday's second slot on the server still starts at 13:00.
        pick("monday_C", 10, 0);
        assertEquals("开始时间必须大于或等于12:00", toast());
        pick("Tuesday_A", 9, 0);
        host.tap("tv_edit");
        assertEquals("时间安排有误，请重新设置", toast());
        assertEquals("13:00", expertCenter().getAsJsonArray("schedule").get(0).getAsJsonObject().getAsJsonArray("times").get(1).getAsJsonObject().get("starttime").getAsString());
    }

    @Test
    public void addAMondayPeriodGoOffDutyAndDeleteThePeriod() throws Exception {
        loginAs("13800000002");
        host.tap("rb_mine");
        host.tap("tv_pharmacist_center");
        host.tap("tv_appointment_time");

        addPeriod(9, 11);
        assertEquals(AppointmentTimeSettingActivity.class, host.current().getClass());
        // `addExpertAppointment` for expert 1 returns the week's periods, which are read as raw
        // text.
        String week = post("/drugs/api/presAsk/addExpertAppointment", "{\"expertId\":1}");
        assertTrue(week, week.contains("\"timePeriod\":\"9:00-11:00\""));
        // a second period of the day keeps the first
        addPeriod(14, 16);
        week = post("/drugs/api/presAsk/addExpertAppointment", "{\"expertId\":1}");
        assertTrue(week, week.contains("\"timePeriod\":\"9:00-11:00\"") && week.contains("\"timePeriod\":\"14:00-16:00\""));
        // 开关起初未打开, 点一下当值, 再点一下休息
        host.tap("switch_layout");
        // The switch starts off, so the first tap puts the pharmacist on duty and the second takes
        // them off again; `expertList` then shows `onduty` "0".
        host.tap("switch_layout");
        assertTrue(post("/drugs/api/expertList", "{\"teamid\":1,\"pageno\":1,\"pagesize\":10}").contains("\"onduty\":\"0\""));

        host.tap("tv_add_ordered");
        // Deleting needs a confirmation; afterwards the 9:00-11:00 period is no longer returned.
        host.tap("image_delet");
        host.tap("确定");
        assertEquals("删除成功", toast());
        assertFalse(post("/drugs/api/presAsk/addExpertAppointment", "{\"expertId\":1}").contains("9:00-11:00"));
    }

    @Test
    public void theDrugRecordShowsItsListAndAPreviewedImageIsConfirmed() {
        // Both screens are launched directly, without a login.
        host.launch(DrugRecordActivity.class);
        assertTrue(host.find("drug_calendar_Rv").isShown());
        // The image URL uses the app's backend host. Confirming the upload finishes the activity
        // with `RESULT_OK`.
        Activity preview = host.launch(PreviewImageActivity.class, new Intent().putExtra("imgUrls", "http://app.drugsdemo.example/drugs/upload/none.png"));
        host.tap("sure_tv");
        host.tap("确认上传");
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }
}
