/*
 * Tests the address book (ManageAddressActivity), its editor (EditAddressActivity) and the
 * editor's region picker dialog. openBook builds the book and drains the activities login already
 * started. editor() then takes the editor the book started for RESULT_ADD_BOOK and keeps its
 * intent in editorIntent, which save() needs to hand the editor's result back through
 * receiveResult. Addresses are inserted straight into the server's "addresses" table for user 1.
 * Logged-out cases check the device-local address saved through AddressBook, and picker cases open
 * the book in select mode and read the "address" JSON it returns.
 */
package com.welretra.hjqs.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.EditAddressActivity;
import com.welretra.hjqs.activity.ManageAddressActivity;
import com.welretra.hjqs.bean.AddressBook;
import com.welretra.hjqs.widget.LocationPickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address book, its editor and the region picker. */
public class AddressBookTest extends AppTestBase {

    /**
     * The book, its RecyclerView and the editor's start intent are reset by every openBook and
     * editor call, so later helpers always act on the newest screen.
     */
    private ManageAddressActivity book;
    private RecyclerView rows;
    private Intent editorIntent;

    /** A tap, and the frame after it. */
    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs the work the tap posted, so the next assertion sees its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private com.alibaba.fastjson.JSONObject address(String name, int isDefault) {
        // Keys are kept in insertion order; every row belongs to user 1 and shares the phone and
        // street, so only the name and the default flag tell rows apart.
        com.alibaba.fastjson.JSONObject a = new com.alibaba.fastjson.JSONObject(true);
        a.put("userId", 1);
        a.put("receiveUserName", name);
        a.put("receiveUserTel", "13811112222");
        a.put("provice", "北京市");
        a.put("city", "北京市");
        a.put("deliveryArea", "东城区");
        a.put("deliveryAddress", "东直门大街8号");
        a.put("isdefult", isDefault);
        // The inserted row is returned, so callers can read the id the table assigned.
        return server.db().table("addresses").insert(a);
    }

    /** The book as 我的 opens it (no extras), or as the confirm screen's picker does. */
    private void openBook(Intent intent, int expectedRows) {
        // setup() takes the book through create, start and resume; openBook is also called again
        // mid-test to replace an earlier book.
        book = Robolectric.buildActivity(ManageAddressActivity.class, intent).setup().get();
        rows = (RecyclerView) book.findViewById(R.id.rv_address);
        // drop what the login started
        while (shadowOf(book).getNextStartedActivityForResult() != null | shadowOf(book).getNextStartedActivity() != null) {
        }
        // The loop above uses the non-short-circuit "|" so both queues are polled on every pass,
        // and it ends only once both are empty. The wait then requires laid-out children as well
        // as adapter items, since rowText reads the children.
        waitUntil(() -> rows.getChildCount() == expectedRows && rows.getAdapter().getItemCount() == expectedRows);
    }

    private static Intent picker(String selectedId) {
        // A null selected id opens the picker with no address marked.
        return new Intent(RuntimeEnvironment.getApplication(), ManageAddressActivity.class)
                .putExtra(ManageAddressActivity.IS_SELECT_ADDRESS, true).putExtra(ManageAddressActivity.ADDRESS_ID, selectedId);
    }

    private String rowText(int row, int id) {
        // Rows are read from laid-out child views, so positions are only valid after openBook's
        // wait.
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Opens the editor the book started and returns it. */
    private EditAddressActivity editor() {
        // The editor must have been started for a result with RESULT_ADD_BOOK; if nothing was
        // started, started is null and the test fails at the next line.
        ShadowActivity.IntentForResult started = shadowOf(book).getNextStartedActivityForResult();
        assertEquals(ManageAddressActivity.RESULT_ADD_BOOK, started.requestCode);
        // The intent is kept because receiveResult matches the result to that request.
        editorIntent = started.intent;
        return Robolectric.buildActivity(EditAddressActivity.class, started.intent).setup().get();
    }

    /** Saves in the editor, waits for its result and hands it to the book. */
    private Intent save(EditAddressActivity editor) {
        click(editor.findViewById(R.id.fw_save));
        // The editor is awaited until it finishes, so its result code and intent are final.
        waitUntil(editor::isFinishing);
        Intent result = shadowOf(editor).getResultIntent();
        // Robolectric does not pass results between activities by itself, so the editor's code and
        // intent are handed to the book here.
        shadowOf(book).receiveResult(editorIntent, shadowOf(editor).getResultCode(), result);
        return result;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Lays a dialog out, as showing it does, so its spinners report their selections. */
    private static void layout(Dialog dialog) {
        // A 720-pixel-wide pass, with the height capped at 1280, gives the spinners a real size.
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, root.getMeasuredHeight());
        // Idling afterwards runs the selection callbacks the layout set off.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks province/city/county by position in the editor's region picker and confirms. */
    private void pickRegion(EditAddressActivity editor, int province, int city, int county) {
        // Tapping the region field opens the picker, which must be a LocationPickerDialog.
        click(editor.findViewById(R.id.et_address));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LocationPickerDialog);
        // A layout follows every selection, so each spinner's pick is reported before the next
        // spinner is set and the OK button reads all three.
        layout(dialog);
        ((Spinner) dialog.findViewById(R.id.spinner_province)).setSelection(province);
        layout(dialog);
        ((Spinner) dialog.findViewById(R.id.spinner_city)).setSelection(city);
        layout(dialog);
        ((Spinner) dialog.findViewById(R.id.spinner_county)).setSelection(county);
        layout(dialog);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void bookListsTheAddressesWithTheDefaultMarkedAndTheSelectionShown() throws Exception {
        loginSeedUser(1);
        // The default row is expected first, with "(默认)" in front of its street; the row's
        // selected mark stays invisible when the book is opened without a selection.
        address("李四", 1);
        String other = address("王五", 0).getString("id");
        openBook(new Intent(), 2);
        assertEquals("李四", rowText(0, R.id.tv_book_name));
        assertEquals("(默认)东直门大街8号", rowText(0, R.id.tv_book_address));
        assertEquals("东直门大街8号", rowText(1, R.id.tv_book_address));
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.tv_selected).getVisibility());

        // As a picker with the second row's id, only that row shows the selected mark.
        openBook(picker(other), 2);
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.tv_selected).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.tv_selected).getVisibility());
    }

    @Test
    public void loggedOutBookIsTheLocalAddressOrEmpty() {
        // Logged out with nothing saved on the device, the book is empty; after an address is
        // saved locally it shows that one.
        openBook(new Intent(), 0);
        AddressBook local = new AddressBook();
        local.setReceiveUserName("赵六");
        local.setReceiveUserTel("13900001111");
        local.saveToLocation(RuntimeEnvironment.getApplication());
        openBook(new Intent(), 1);
        assertEquals("赵六", rowText(0, R.id.tv_book_name));
    }

    @Test
    public void addOpensTheEditorAndTheNewAddressReloadsTheBook() throws Exception {
        loginSeedUser(1);
        openBook(new Intent(), 0);
        click(book.findViewById(R.id.btn_add));
        EditAddressActivity editor = editor();
        assertEquals("新增地址", ((TextView) editor.findViewById(R.id.tv_top_title)).getText().toString());
        type(editor, R.id.et_name, "钱七");
        type(editor, R.id.et_phone, "13700002222");
        // Positions 0, 0, 1 pick the first province and city and the second county.
        pickRegion(editor, 0, 0, 1);
        type(editor, R.id.et_address_detail, "西单1号");
        // Saving adds the address on the server and the book reloads with the one new row.
        save(editor);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("钱七", rowText(0, R.id.tv_book_name));

        // a picker hands the new address straight back
        openBook(picker(null), 1);
        click(book.findViewById(R.id.btn_add));
        editor = editor();
        type(editor, R.id.et_name, "孙八");
        type(editor, R.id.et_phone, "13700003333");
        pickRegion(editor, 0, 0, 0);
        type(editor, R.id.et_address_detail, "王府井2号");
        Intent result = save(editor);
        // In picker mode the book finishes right after the save and returns the same address JSON
        // the editor gave it.
        assertTrue(book.isFinishing());
        assertEquals(result.getStringExtra("address"), shadowOf(book).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void editHandsTheBookToTheEditorAndReloads() throws Exception {
        loginSeedUser(1);
        address("李四", 1);
        openBook(new Intent(), 1);
        // The edit link opens the same editor with an edit title and the region filled as
        // province/city/area joined by "/".
        rows.getChildAt(0).findViewById(R.id.tv_edit).performClick();
        EditAddressActivity editor = editor();
        assertEquals("编辑地址", ((TextView) editor.findViewById(R.id.tv_top_title)).getText().toString());
        assertEquals("北京市/北京市/东城区", ((TextView) editor.findViewById(R.id.et_address)).getText().toString());
        type(editor, R.id.et_name, "李四四");
        save(editor);
        waitUntil(() -> rowText(0, R.id.tv_book_name).equals("李四四"));
        // The table still holds one row, so the edit updated the address in place instead of
        // adding one.
        assertEquals(1, server.db().table("addresses").size());
    }

    @Test
    public void longPressDeleteRemovesTheAddress() throws Exception {
        loginSeedUser(1);
        address("李四", 1);
        openBook(new Intent(), 1);
        // a menu closed without a pick leaves nothing for a later menu off the rows to delete
        rows.getChildAt(0).performLongClick();
        // The menu is closed without a pick, so the later item selection is expected to find no
        // address to delete.
        book.onContextMenuClosed(new RoboMenu());
        book.onContextItemSelected(new RoboMenuItem(0));
        // settle() lets any request run before the count is checked, and the row is expected to
        // survive.
        settle();
        assertEquals(1, server.db().table("addresses").size());

        // A long press right before the selection makes item 0 delete that row, with a success
        // toast and an empty book.
        rows.getChildAt(0).performLongClick();
        book.onContextItemSelected(new RoboMenuItem(0));
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, server.db().table("addresses").size());
    }

    @Test
    public void pickReturnsTheAddressAndBackWithoutAPickReturnsNothing() throws Exception {
        loginSeedUser(1);
        String id = address("李四", 1).getString("id");
        openBook(picker(null), 1);
        // A tap in picker mode returns RESULT_OK with the address as JSON, and its consignee_id is
        // the server row's id.
        rows.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        AddressBook picked = JSON.parseObject(shadowOf(book).getResultIntent().getStringExtra("address"), AddressBook.class);
        assertEquals(id, picked.getConsignee_id());
        assertEquals("李四", picked.getReceiveUserName());

        openBook(picker(null), 1);
        // Back with no pick still returns RESULT_OK, only without the address extra.
        book.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        assertFalse(shadowOf(book).getResultIntent().hasExtra("address"));
    }

    @Test
    public void editorSavesOnTheServerWhenLoggedInAndOnTheDeviceWhenNot() throws Exception {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), EditAddressActivity.class);
        EditAddressActivity editor = Robolectric.buildActivity(EditAddressActivity.class, add).setup().get();
        // Logged out, the default checkbox row is hidden and a save with an empty name only
        // toasts.
        assertEquals(View.GONE, editor.findViewById(R.id.ll_is_default).getVisibility());
        click(editor.findViewById(R.id.fw_save));
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.et_name, "周九");
        type(editor, R.id.et_phone, "13600004444");
        pickRegion(editor, 2, 0, 1);
        type(editor, R.id.et_address_detail, "体育西路3号");
        click(editor.findViewById(R.id.fw_save));
        // The logged-out save finishes at once with RESULT_OK, since it is stored on the device
        // rather than sent, as fromLocal then shows.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("周九", AddressBook.fromLocal(editor).getReceiveUserName());

        loginSeedUser(1);
        editor = Robolectric.buildActivity(EditAddressActivity.class, add).setup().get();
        // Logged in, the default row is visible; ticking it makes the server row's isdefult 1, and
        // the saved row is found by the consignee_id returned in the result.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_is_default).getVisibility());
        type(editor, R.id.et_name, "吴十");
        type(editor, R.id.et_phone, "13600005555");
        pickRegion(editor, 2, 0, 1);
        type(editor, R.id.et_address_detail, "体育西路4号");
        editor.findViewById(R.id.cb_isdefault).performClick();
        click(editor.findViewById(R.id.fw_save));
        waitUntil(editor::isFinishing);
        AddressBook saved = JSON.parseObject(shadowOf(editor).getResultIntent().getStringExtra("address"), AddressBook.class);
        com.alibaba.fastjson.JSONObject row = server.db().table("addresses").get(saved.getConsignee_id());
        assertEquals("吴十", row.getString("receiveUserName"));
        assertEquals(1, row.getIntValue("isdefult"));
    }

    @Test
    public void regionPickerFillsTheLabelAndTheNamesAndCodes() throws Exception {
        loginSeedUser(1);
        EditAddressActivity editor = Robolectric.buildActivity(EditAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditAddressActivity.class)).setup().get();
        // Positions 2, 1, 1 give 广东省/深圳市/南山区 in the label, and the saved row carries the codes
        // 440000, 440300 and 440305 together with the area name.
        pickRegion(editor, 2, 1, 1);
        assertEquals("广东省/深圳市/南山区", ((TextView) editor.findViewById(R.id.et_address)).getText().toString());
        type(editor, R.id.et_name, "郑一");
        type(editor, R.id.et_phone, "13600006666");
        type(editor, R.id.et_address_detail, "科技园1号");
        click(editor.findViewById(R.id.fw_save));
        waitUntil(editor::isFinishing);
        com.alibaba.fastjson.JSONObject row = server.db().table("addresses").all().get(0);
        assertEquals("440000", row.getString("provicecode"));
        assertEquals("440300", row.getString("citycode"));
        assertEquals("南山区", row.getString("deliveryArea"));
        assertEquals("440305", row.getString("deliveryAreacode"));
    }
}
