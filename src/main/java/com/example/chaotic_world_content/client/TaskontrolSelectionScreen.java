/*
 * Lists the local player's spells as clickable rows and lets them pick up to limit spells for the
 * equipped Taskontrol ring. m_7856_ loads the spells and the ring's stored selection, pruning
 * entries that no longer apply. The render, click and scroll handlers share the same row geometry
 * (left edge at width/2-150, top 52, ROW_HEIGHT, visibleRows) and the scroll offset. Each click
 * writes the selection to the equipped ring stack on the client and sends it to the server in a
 * PacketTaskontrolSelection. Closing returns to the parent screen.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketTaskontrolSelection;
import com.example.chaotic_world_content.unstable.MultiTaskRuntime;
import com.example.chaotic_world_content.unstable.TaskontrolRingItem;

import io.redspace.ironsspellbooks.api.spells.SpellData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class TaskontrolSelectionScreen extends Screen {
    /**
     * Rows are drawn 20 pixels tall, so this leaves a 2-pixel gap between them.
     */
    private static final int ROW_HEIGHT = 22;
    private final Screen parent;
    private final List<SpellData> spells = new ArrayList<>();
    /**
     * Insertion order lets trimming drop the most recently added ids and keeps the pick order in
     * the synced list.
     */
    private final Set<String> selected = new LinkedHashSet<>();
    /**
     * One more than the equipped multi-task level. At 1 or below, the list is hidden and clicks
     * are ignored.
     */
    private int limit;
    /**
     * Index of the first spell row drawn.
     */
    private int scroll;

    public TaskontrolSelectionScreen(Screen parent) {
        super(Component.m_237115_("screen.bielgg_spells.taskontrol.title"));
        this.parent = parent;
    }

    /**
     * spells is cleared before reloading, but selected is only added to, not replaced.
     */
    @Override
    protected void m_7856_() {
        if (f_96541_.f_91074_ != null) {
            limit = MultiTaskRuntime.getEquippedMultiTaskLevel(f_96541_.f_91074_) + 1;
            spells.clear();
            spells.addAll(MultiTaskRuntime.collectSpells(f_96541_.f_91074_));
            TaskontrolRingItem.getEquippedRing(f_96541_.f_91074_)
                    .ifPresent(stack -> selected.addAll(TaskontrolRingItem.getSelectedSpells(stack)));
            // Drop selections for spells the player no longer has, then trim to the limit
            selected.removeIf(id -> spells.stream().noneMatch(data -> data.getSpell().getSpellId().equals(id)));
            // For example, with limit 2 and selected [a, b, c], the reduce finds c, the last
            // element, and removes it, leaving [a, b].
            while (selected.size() > Math.max(0, limit)) {
                var last = selected.stream().reduce((first, second) -> second).orElse(null);
                selected.remove(last);
            }
        }
        // A centred 150-wide back button sits 30 pixels above the bottom and calls m_7379_, which
        // returns to the parent screen.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.back"), button -> m_7379_())
                .m_252987_(f_96543_ / 2 - 75, f_96544_ - 30, 150, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 18, 0xFFD75BFF);
        if (limit <= 1) {
            graphics.m_280653_(f_96547_,
                    Component.m_237115_("screen.bielgg_spells.taskontrol.requires_multi_task")
                            .m_130940_(ChatFormatting.RED),
                    f_96543_ / 2, f_96544_ / 2 - 8, 0xFFFF5555);
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
            return;
        }

        graphics.m_280653_(f_96547_,
                Component.m_237110_("screen.bielgg_spells.taskontrol.selected", selected.size(), limit),
                f_96543_ / 2, 34, 0xFFE0E0E0);

        int left = f_96543_ / 2 - 150;
        int top = 52;
        // For example, a height of 240 gives (240-100)/22 = 6 rows, with a minimum of 2.
        int visibleRows = Math.max(2, (f_96544_ - 100) / ROW_HEIGHT);
        int end = Math.min(spells.size(), scroll + visibleRows);
        for (int index = scroll; index < end; index++) {
            SpellData data = spells.get(index);
            String id = data.getSpell().getSpellId();
            int y = top + (index - scroll) * ROW_HEIGHT;
            boolean hover = mouseX >= left && mouseX < left + 300 && mouseY >= y && mouseY < y + 20;
            boolean active = selected.contains(id);
            // The selected colour takes priority over the hover colour.
            int fill = active ? 0xCC4A1764 : hover ? 0xCC34303A : 0xB819171D;
            graphics.m_280509_(left, y, left + 300, y + 20, fill);
            graphics.m_280637_(left, y, 300, 20, active ? 0xFFFF55FF : 0xFF6A6570);
            // The translation key is built from the id with ':' replaced by '.', so "mod:fire"
            // becomes "spell.mod.fire".
            graphics.m_280614_(f_96547_, Component.m_237115_("spell." + id.replace(':', '.')), left + 8, y + 6,
                    active ? 0xFFFFA8FF : 0xFFE5E5E5, false);
            graphics.m_280056_(f_96547_, "Lv." + data.getLevel(), left + 260, y + 6, 0xFFAAA2B1, false);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0 && limit > 1) {
            int left = f_96543_ / 2 - 150;
            int top = 52;
            // The click area stops 48 pixels above the bottom. For example, mouseY 80 gives
            // (80-52)/22 = 1, so the row at scroll+1. The gap pixels between rows count as the row
            // above, unlike the hover test.
            if (mouseX >= left && mouseX < left + 300 && mouseY >= top && mouseY < f_96544_ - 48) {
                int index = scroll + (int) ((mouseY - top) / ROW_HEIGHT);
                // This uses the same upper bound as the render loop, so only drawn rows can be
                // clicked.
                if (index >= 0 && index < Math.min(spells.size(), scroll + Math.max(2, (f_96544_ - 100) / ROW_HEIGHT))) {
                    String id = spells.get(index).getSpell().getSpellId();
                    // Clicking a selected row deselects it; otherwise select while under the limit
                    if (!selected.remove(id) && selected.size() < limit) {
                        selected.add(id);
                    }
                    syncSelection();
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int visibleRows = Math.max(2, (f_96544_ - 100) / ROW_HEIGHT);
        // Each wheel event moves one row, up for positive delta. The result is clamped to 0
        // through size-visibleRows.
        scroll = Math.max(0, Math.min(Math.max(0, spells.size() - visibleRows), scroll - (int) Math.signum(delta)));
        return true;
    }

    private void syncSelection() {
        // The snapshot keeps the pick order and is shared by the local write and the packet.
        List<String> values = List.copyOf(selected);
        if (f_96541_.f_91074_ != null) {
            TaskontrolRingItem.getEquippedRing(f_96541_.f_91074_)
                    .ifPresent(stack -> TaskontrolRingItem.setSelectedSpells(stack, values));
        }
        NetworkHandler.CHANNEL.sendToServer(new PacketTaskontrolSelection(values));
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(parent);
    }
}
