/*
 * Drives the two bank-account screens through Robolectric against the test server's bankAccounts
 * table. AddBankNumActivity fills itself from a saved account, confirms with a dialog, then
 * validates and saves. ActBindingBankCard checks its fields, region and network before it submits.
 * Each test logs in the seed user before building an activity and waits with waitUntil wherever
 * the screen changes after a server reply. Results are checked both as toasts and as the stored
 * row with id 2.
 */
package com.welretra.hjqs.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ActBindingBankCard;
import com.welretra.hjqs.activity.AddBankNumActivity;
import com.welretra.hjqs.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class BankTest extends ShopTestBase {

    /**
     * Set by open, and text, type and save all read views from it, so open must run before any of
     * them.
     */
    private AddBankNumActivity bank;

    /** The seed shop owner's saved account. */
    private void savedAccount() {
        // The true flag keeps keys in insertion order. The row uses id 2, the same key the tests
        // read back later. Its bankname holds the bank and the branch in one string split by a
        // space, and the form shows them as two fields.
        JSONObject account = new JSONObject(true);
        account.put("id", 2);
        account.put("masterName", "王老板");
        account.put("bankaccount", "6222020200112233");
        account.put("bankname", "招商银行 天河支行");
        account.put("bank_province", "广东省");
        account.put("bank_city", "广州市");
        account.put("bank_area", "天河区");
        server.db().table("bankAccounts").insert(account);
    }

    /** Opens the account form as RegActivity (addbank true) or ActOrderInfo2 (no extra) does. */
    private void open(boolean addbank) throws Exception {
        // Login comes before setup(), so the activity starts with a signed-in session.
        loginSeedUser(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBankNumActivity.class);
        // Only the addbank=true path is followed by save or skip, and both of those expect
        // MainActivity next.
        if (addbank) {
            intent.putExtra("addbank", true);
        }
        // setup() runs create, start and resume, so the form's views exist by the time the helpers
        // look them up.
        bank = Robolectric.buildActivity(AddBankNumActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) bank.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) bank.findViewById(id)).setText(text);
    }

    /** Taps 保存 and confirms; returns the toast it ends with. */
    private String save() {
        // The first tap always shows a confirm dialog, even on an empty form, because formMistakes
        // reaches tv_positive before any other dialog exists. So every validation message appears
        // only after confirming.
        bank.findViewById(R.id.tv_save_info).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        return latestToast();
    }

    @Test
    public void savedAccountFillsTheForm() throws Exception {
        savedAccount();
        open(false);
        // The saved account arrives after setup, so the test waits on the name field before
        // checking the rest.
        waitUntil(() -> "王老板".equals(text(R.id.et_person_name)));
        // The stored bankname splits at its space: the bank part goes to account_bank_view and the
        // branch part to et_bank_branch.
        assertEquals("招商银行", text(R.id.account_bank_view));
        assertEquals("天河支行", text(R.id.et_bank_branch));
        assertEquals("6222020200112233", text(R.id.et_bank_num));
        // Province, city and area are joined with single spaces.
        assertEquals("广东省 广州市 天河区", text(R.id.tv_address));
        // With a saved account the title is the binding one; formMistakes shows the add title when
        // no account exists.
        assertEquals("绑定收款账号", text(R.id.tv_top_title));
    }

    @Test
    public void savingAfterConfirmStoresTheAccountAndGoesToMain() throws Exception {
        savedAccount();
        open(true);
        waitUntil(() -> "王老板".equals(text(R.id.et_person_name)));
        bank.findViewById(R.id.account_bank_view).performClick();
        // Idling the main looper for 300 ms lets delayed work run. After that the latest popup
        // window holds the bank list lv_area.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView banks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_area);
        // Row 3 is passed as both position and id, and it gives the bank asserted on the next
        // line.
        banks.performItemClick(banks.getAdapter().getView(3, null, banks), 3, 3);
        assertEquals("中国建设银行", text(R.id.account_bank_view));
        type(R.id.et_bank_num, "6217000011112222");
        type(R.id.et_bank_num_retype, "6217000011112222");
        save();
        // The save's own toast is not read right away; the test waits until the activity finishes
        // and then checks the success toast.
        waitUntil(bank::isFinishing);
        assertEquals("收款账号保存成功", latestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(bank).getNextStartedActivity().getComponent().getClassName());
        // Row 2 is overwritten, not added. The chosen bank replaces the bank part of bankname,
        // while the branch and area keep their saved values.
        JSONObject account = server.db().table("bankAccounts").get(2);
        assertEquals("中国建设银行 天河支行", account.getString("bankname"));
        assertEquals("6217000011112222", account.getString("bankaccount"));
        assertEquals("天河区", account.getString("bank_area"));
    }

    @Test
    public void skipGoesToMain() throws Exception {
        // Nothing is loaded and nothing is waited on, because skip finishes the activity and
        // starts MainActivity synchronously.
        open(true);
        bank.findViewById(R.id.tv_skip).performClick();
        assertTrue(bank.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(bank).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formMistakesAreToldOneByOne() throws Exception {
        open(false);
        // With no saved account the form starts empty, and the title switches to the add title
        // once loading is done.
        waitUntil(() -> "添加收款账号".equals(text(R.id.tv_top_title)));
        // Each save reports only the first failing check, in this order: name, bank, branch with
        // region, card number, retype, length. The test fills one field at a time to walk through
        // that order.
        assertEquals("请输入开户人姓名", save());
        type(R.id.et_person_name, "王老板");
        assertEquals("请选择开户银行", save());
        ((TextView) bank.findViewById(R.id.account_bank_view)).setText("招商银行");
        assertEquals("请填写开户支行和所在地区", save());
        type(R.id.et_bank_branch, "天河支行");

        bank.findViewById(R.id.tv_address).performClick();
        Dialog area = ShadowDialog.getLatestDialog();
        // Pressing OK with nothing chosen gives the complete-region toast.
        area.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择完整的省市区", latestToast());
        ((Spinner) area.findViewById(R.id.spinner_province)).setSelection(1);
        // Idling after each spinner lets the next spinner's list fill from the level above before
        // it is set. Index 1 at each level gives the address asserted below.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) area.findViewById(R.id.spinner_city)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) area.findViewById(R.id.spinner_county)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        area.findViewById(R.id.btn_ok).performClick();
        assertEquals("北京市 北京市 东城区", text(R.id.tv_address));

        assertEquals("请输入银行卡号", save());
        type(R.id.et_bank_num, "1234567");
        // With 1234567 and 1234568 the retype check fails. Once both match, the seven digits fail
        // the minimum of 8.
        type(R.id.et_bank_num_retype, "1234568");
        assertEquals("请再次输入银行卡号", save());
        type(R.id.et_bank_num_retype, "1234567");
        assertEquals("银行卡号不能少于8位", save());
        // No save succeeded, so row 2 is still absent.
        assertEquals(null, server.db().table("bankAccounts").get(2));
    }

    /**
     * Set only inside bindCardSavesTheCardAndTellsItsMistakes, and fill reads its views.
     */
    private ActBindingBankCard card;

    private void pickRegion(int... rows) {
        for (int row : rows) {
            // The latest dialog is fetched again on every pass, because each click plus idle
            // brings up the next level's dialog. Three indexes pick province, city and district.
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void fill(String name, String number, String again) {
        ((EditText) card.findViewById(R.id.add_name)).setText(name);
        ((EditText) card.findViewById(R.id.bank_num)).setText(number);
        ((EditText) card.findViewById(R.id.bank_nums)).setText(again);
    }

    @Test
    public void bindCardSavesTheCardAndTellsItsMistakes() throws Exception {
        loginSeedUser(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActBindingBankCard.class);
        card = Robolectric.buildActivity(ActBindingBankCard.class, intent).setup().get();
        card.findViewById(R.id.submit_btn).performClick();
        // An empty form gives the incomplete toast.
        assertEquals("未填写完整", latestToast());
        fill("王老板", "6222020200112233", "6222020200112299");
        card.findViewById(R.id.submit_btn).performClick();
        // Card numbers that differ in their last two digits give the mismatch toast.
        assertEquals("两次输入的卡号不一致", latestToast());
        fill("王老板", "6222020200112233", "6222020200112233");
        card.findViewById(R.id.submit_btn).performClick();
        // Even with matching numbers the form is still incomplete while no region has been picked.
        assertEquals("no region picked yet", "未填写完整", latestToast());

        card.findViewById(R.id.bank_regional).performClick();
        // Idling lets the first region dialog appear before pickRegion reads it.
        shadowOf(Looper.getMainLooper()).idle();
        pickRegion(0, 0, 1);
        // The three picked levels are joined with hyphens.
        assertEquals("北京市-北京市-西城区", ((TextView) card.findViewById(R.id.bank_regional)).getText().toString());
        fill("王老板", "6222020200112233", "6222020200112233");
        // The active network is saved and then cleared, so the submit sees no connection and shows
        // the timeout toast. It is restored before the next tap.
        ConnectivityManager connectivity = (ConnectivityManager) card.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        card.findViewById(R.id.submit_btn).performClick();
        assertEquals("网络连接超时，请稍后重试", latestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        card.findViewById(R.id.submit_btn).performClick();
        // With the network back the submit goes through and the activity finishes.
        waitUntil(card::isFinishing);
        assertEquals("收款账号已保存", latestToast());
        JSONObject account = server.db().table("bankAccounts").get(2);
        assertEquals("6222020200112233", account.getString("bankaccount"));
        assertEquals("西城区", account.getString("bank_area"));
        // A bankname is stored even though the test never chose a bank.
        assertEquals("中国工商银行", account.getString("bankname"));
    }
}
