/*
 * Converts engine strings, integers and translation keys into constants of one EngineEnum type,
 * and falls back to a fixed default when nothing matches. The constructor indexes each value under
 * four lowercased forms in one map, and every lookup lowercases its input the same way.
 * createSubset wraps a factory so that values() lists only the options enabled for one device and
 * key in the variable-enum table, while lookups still go to the full factory.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.VariableEnumsTable;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.beans.Beans;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An E should be one of the possible enum values of type {@link EngineEnum}.
 */
public class EnumFactory<E extends EngineEnum> {

    private static final FormattingLogger log = Debug.getLog(EnumFactory.class);

    /**
     * Values hidden from values(). They are not left out of the lookup map, so lookups still
     * return them.
     */
    private final Set<E> ignores;
    private final E defaultValue;
    /**
     * Holds the lowercased engine value, constant name, translation key and user string, each
     * mapped to its constant.
     */
    private Map<String, E> map;
    private List<E> values;

    public EnumFactory(E[] values, @NotNull E defaultValue) {
        this.defaultValue = defaultValue;
        this.ignores = GenericTypeFactory.newHS(0);
        init(values);
    }

    public EnumFactory(E[] values, @NotNull E defaultValue, E... ignores) {
        this.defaultValue = defaultValue;
        this.ignores = GenericTypeFactory.newHS(Arrays.asList(ignores));
        init(values);
    }

    /**
     * For DriverFileStatus.missing the map gains "2" and "missing" plus the two translation forms.
     * So fromEngineInt(2) and fromEngineString("MISSING") both return missing.
     */
    private void init(E[] values) {

        /* Set of the distinct values. */
        Set<E> set = GenericTypeFactory.newHS(Arrays.asList(values));

        /* Use this to initialize to full size, to avoid rehashing. */
        this.map = GenericTypeFactory.newHM(set.size());
        this.values = GenericTypeFactory.newAL(set.size());

        for (E value : values) {
            if (set.contains(value)) {
                this.values.add(value);
            }
        }

        for (E value : set) {

            /* Keys are stored in lower case for case-insensitive lookup.
             * On conflicts, the later entries win. */
            map.put(value.getEngineValue().toLowerCase(Locale.getDefault()), value);

            /* Enum constant name. */
            map.put(value.toString().toLowerCase(Locale.getDefault()), value);

            /* i18n constant key. */
            map.put(value.i18n().toString().toLowerCase(Locale.getDefault()), value);

            // If getUserString throws UnsupportedOperationException, only that form is skipped and
            // logged; the other three are already stored.
            try {
                /* Localized user string. */
                map.put(value.i18n().getUserString().toLowerCase(Locale.getDefault()), value);
            } catch (UnsupportedOperationException e) {
                log.unexpectedWarn(e);
            }

        }
    }

    /* Used by SubsetFactory, which delegates lookups to its parent. */
    private EnumFactory() {
        // SubsetFactory overrides every public method, so these null fields are not read through
        // it.
        ignores = GenericTypeFactory.newHS(0);
        values = null;
        defaultValue = null;
        map = null;
    }

    public List<E> values() {
        List<E> list = GenericTypeFactory.newAL(values);
        list.removeAll(ignores);
        return list;
    }

    @NotNull
    public E fromEngineString(@Nullable String engineString) {

        // Null and empty strings go straight to the default without touching the map.
        if (engineString == null || engineString.isEmpty()) {
            return defaultValue;
        }

        E r = map.get(engineString.toLowerCase(Locale.getDefault()));

        if (r == null) {
            return defaultValue;
        }

        return r;
    }

    @NotNull
    public E fromEngineInt(int engineInt) {

        // Matches the decimal text of the number against all four indexed forms. It suits enums
        // whose engine value is numeric, such as DriverFileStatus.
        E r = map.get(String.valueOf(engineInt).toLowerCase(Locale.getDefault()));

        if (r == null) {
            return defaultValue;
        }

        return r;
    }

    @NotNull
    public E fromI18nKey(@NotNull i18n key) {
        E r = map.get(key.toString().toLowerCase(Locale.getDefault()));

        if (r == null) {
            return defaultValue;
        }

        return r;
    }

    /**
     * Built only by createSubset. It borrows the parent's lookups and reads its own value list
     * from the table.
     */
    private class SubsetFactory extends EnumFactory<E> {

        SubsetFactory(@NotNull AppController appController, @NotNull EnumFactory<E> parent, @NotNull String key, int deviceID) {
            this.parent = parent;
            this.key = key;
            this.deviceID = deviceID;
            this.variableEnumsTable = (VariableEnumsTable) appController.getModel().get(TableName.variableenums);
        }

        private final VariableEnumsTable variableEnumsTable;
        private final List<E> subsetValues = GenericTypeFactory.newLL();
        private final EnumFactory<E> parent;
        private final int deviceID;
        private final String key;

        @Override
        public List<E> values() {

            // The list is filled on first use and then reused. If no row is enabled it stays
            // empty, so the query runs again on the next call.
            if (subsetValues.isEmpty()) {

                // When assertions are enabled outside design time, the table subscription must
                // already be valid before the first query.
                assert Beans.isDesignTime() || variableEnumsTable.isSubscriptionValid();

                // The selected columns come back flattened in select order, so the results
                // alternate between the enabled flag and the value.
                List<String> results = variableEnumsTable
                        .sql()
                        .select(VariableEnumsTable.Col.enabled, VariableEnumsTable.Col.value)
                        .where(VariableEnumsTable.Col.deviceid).isEqualTo(deviceID)
                        .and(VariableEnumsTable.Col.key).isEqualTo(key)
                        .executeQuery()
                        .getResults();

                for (int i = 0; i < results.size(); i += 2) {

                    boolean enabled = SqlTools.sqlBool(results.get(i));
                    String value = results.get(i + 1);

                    if (enabled) {
                        // Each enabled value goes through the parent, so an unrecognized string is
                        // added as the parent's default.
                        subsetValues.add(parent.fromEngineString(value));
                    }
                }
            }

            // Returns a read-only view of the cached list. Ignored values are not removed here,
            // unlike in the base values().
            return Collections.unmodifiableList(subsetValues);
        }

        @Override
        @NotNull
        public E fromEngineString(@Nullable String engineString) {
            return parent.fromEngineString(engineString);
        }

        @Override
        @NotNull
        public E fromEngineInt(int engineInt) {
            return parent.fromEngineInt(engineInt);
        }

        @Override
        @NotNull
        public E fromI18nKey(@NotNull i18n key) {
            return parent.fromI18nKey(key);
        }

        @NotNull
        @Override
        public EnumFactory<E> createSubset(@NotNull AppController appController, @NotNull String key, int deviceID) {
            // Subsets cannot be nested.
            throw new UnsupportedOperationException();
        }
    }


    @NotNull
    public EnumFactory<E> createSubset(@NotNull AppController appController, @NotNull String key, int deviceID) {
        // Passes this factory as the parent for all lookups.
        return new SubsetFactory(appController, this, key, deviceID);
    }
}
