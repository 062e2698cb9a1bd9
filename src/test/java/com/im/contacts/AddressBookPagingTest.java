package com.im.contacts;

import com.im.bean.ContactsBean;
import com.im.vm.AddressBookVM;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Rule: the contacts list loads 20 at a time; load more gives the rest, then nothing. */
public class AddressBookPagingTest extends ContactsAppTest {

    @Test
    public void loadDataThenLoadMoreUntilTheLastPage() {
        String[] a = account("13800000001");
        for (int i = 0; i < 25; i++) {
            befriend(account(String.format("139000000%02d", i)), a);
        }
        phoneUser("13800000001");

        AddressBookVM vm = new AddressBookVM(phone.app());
        List<List<ContactsBean>> pages = new ArrayList<>();
        vm.refreshContactsList.observeForever(pages::add);
        vm.moreContactsList.observeForever(pages::add);
        vm.loadData();
        await("first page", () -> pages.size() == 1);
        vm.loadMore();
        await("second page", () -> pages.size() == 2);
        assertEquals(20, pages.get(0).size());
        assertEquals(5, pages.get(1).size());
        assertEquals(Integer.valueOf(25), vm.mContactsCount.getValue());
        vm.loadData();
        await("first page again", () -> pages.size() == 3);
        assertEquals(20, pages.get(2).size());
    }
}
