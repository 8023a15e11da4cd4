// Left out of the build (see README): a Java twin of a part of com.fendarix.shoppinglist.ui.activity.share.ShareViewModel (Kotlin), which the app uses.
package com.fendarix.x.shoppinglist.ui.activity.share;

import e5.k_2;

import java.util.List;

import v3.n_2;
import v3.r_2;

/**
 * Replaces a list of inserted ids with the group id captured at construction. The list itself is
 * ignored apart from the null check.
 */
final class GroupIdListMapper
        extends e5.l_2<r_2<? extends Long>>
        implements d5.l_2<List<Long>, r_2<? extends Long>> {

    final Long groupId;

    GroupIdListMapper(Long groupId) {
        super(1);
        this.groupId = groupId;
    }

    private static final Long identity(Long groupId) {
        k_2.f(groupId, "$groupId");
        return groupId;
    }

    @Override
    public final r_2<? extends Long> i(List<Long> ids) {
        k_2.f(ids, "it");
        // The group id is read when the returned value is evaluated, not when the mapper is
        // created.
        return n_2.f(() -> identity(groupId));
    }

}
