/*
 * Answers a player's loot request for an entity after checking rate, identity, range and line of
 * sight, then walks the entity's loot table as JSON to collect possible item identifiers.
 * scanTable encodes a table and hands it to visit, which recurses through pools, entries and
 * children. Visit adds item and tag entries through add, and calls scanTable again for nested
 * table references. A shared Scan carries the visited tables, the ordered item set and an
 * incomplete flag, which any unresolved or unknown part sets. The result goes back to the player
 * through FocusNetwork.
 */
package dev.fendelor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Server-side loot lookup for the entity a player is focusing on. */
public final class FocusServer {
    /**
     * Last accepted request tick per player UUID; the logout listener removes a player's entry.
     */
    private static final Map<UUID,Integer> LAST_REQUEST=new HashMap<>();
    public static void initialize(){PlayerEvent.PlayerLoggedOutEvent.BUS.addListener(event->LAST_REQUEST.remove(event.getEntity().getUUID()));}

public static void respond(MinecraftServer server,ServerPlayer player,int entityId,UUID uuid){
        if(player.hasDisconnected()) return;
        // Allows one request per 20 server ticks per player; the tick is stored before the entity
        // checks, so a rejected request also starts the wait.
        int now=server.getTickCount();Integer last=LAST_REQUEST.get(player.getUUID());if(last!=null&&now-last<20)return;LAST_REQUEST.put(player.getUUID(),now);
        Entity entity=player.level().getEntity(entityId);
        // The UUID must match the entity found by id, and the entity must be alive, not a
        // spectator and within 64 blocks (a squared distance of 4096).
        if(entity==null||!entity.getUUID().equals(uuid)||!entity.isAlive()||entity.isSpectator()||player.distanceToSqr(entity)>64*64)return;
        // Only answer when the player is actually looking at the entity and no block is in the way.
        Vec3 eye=player.getEyePosition();
        // Casts 64 blocks along the view vector against the entity's box, grown by its pick
        // radius.
        var hit=entity.getBoundingBox().inflate(entity.getPickRadius()).clip(eye,eye.add(player.getViewVector(1f).scale(64)));
        if(hit.isEmpty())return;
        var block=player.level().clip(new ClipContext(eye,hit.get(),ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,player));
        // A block counts as in the way only if it is hit nearer than the entity point; the 0.01
        // margin keeps a block surface at the same spot from hiding the entity.
        if(block.getType()!=HitResult.Type.MISS&&eye.distanceToSqr(block.getLocation())+0.01<eye.distanceToSqr(hit.get()))return;
        var scan=new Scan();
        // Living entities use their own loot table and others use the type default; when there is
        // none, minecraft:empty is scanned.
        Identifier id=entity instanceof LivingEntity living?living.getLootTable().map(ResourceKey::identifier).orElse(Identifier.fromNamespaceAndPath("minecraft","empty")):entity.getType().getDefaultLootTable().map(ResourceKey::identifier).orElse(Identifier.fromNamespaceAndPath("minecraft","empty"));
        scanTable(server,id,scan,0);
        FocusNetwork.send(player,new FocusProtocol.Response(uuid,scan.incomplete,List.copyOf(scan.items)));
    }
    /**
     * The visited set stops repeated or cyclic table references, and the linked set keeps items in
     * first-seen order while dropping duplicates.
     */
    private static final class Scan{final Set<Identifier> visited=new HashSet<>();final LinkedHashSet<Identifier> items=new LinkedHashSet<>();boolean incomplete;}
    /**
     * Depth also grows through visit: a table reference inside pools and entries is scanned at
     * depth 6 from the root, at 12 on the next level and at 18 on the third, which exceeds 16 and
     * marks the scan incomplete. A table that resolves to EMPTY under any id other than
     * minecraft:empty counts as missing.
     */
    private static void scanTable(MinecraftServer server,Identifier id,Scan scan,int depth){if(depth>16||scan.visited.size()>=128){scan.incomplete=true;return;}if(!scan.visited.add(id))return;try{var key=ResourceKey.create(Registries.LOOT_TABLE,id);var table=server.reloadableRegistries().getLootTable(key);if(table==LootTable.EMPTY&&!id.equals(Identifier.fromNamespaceAndPath("minecraft","empty")))scan.incomplete=true;visit(server,LootTable.DIRECT_CODEC.encodeStart(server.registryAccess().createSerializationContext(JsonOps.INSTANCE),table).getOrThrow(),scan,depth+1);}catch(Exception error){scan.incomplete=true;}}
    /**
     * Unknown item ids mark the scan incomplete and air is skipped; items beyond LIMIT are dropped
     * and the flag is set.
     */
    private static void add(Identifier id,Scan scan){if(id==null||!BuiltInRegistries.ITEM.containsKey(id)){scan.incomplete=true;return;}if(id.equals(Identifier.fromNamespaceAndPath("minecraft","air")))return;if(scan.items.size()>=FocusProtocol.LIMIT){scan.incomplete=true;return;}scan.items.add(id);}
    /**
     * Item entries add their name, and loot_table entries scan either an inline table or a
     * referenced id. Tag entries expand to every item in the tag. Any other namespaced type
     * outside minecraft marks the scan incomplete.
     */
    private static void visit(MinecraftServer server,JsonElement node,Scan scan,int depth){if(depth>64){scan.incomplete=true;return;}if(node.isJsonArray())for(var child:node.getAsJsonArray())visit(server,child,scan,depth+1);else if(node.isJsonObject()){var object=node.getAsJsonObject();var typeNode=object.has("type")?object.get("type"):null;String type=typeNode==null?"":typeNode.getAsString();
        if(type.equals("minecraft:item")||type.equals("item"))add(Identifier.tryParse(object.get("name").getAsString()),scan);
        else if(type.equals("minecraft:loot_table")||type.equals("loot_table")){var value=object.has("value")?object.get("value"):object.get("name");if(value!=null&&value.isJsonObject())visit(server,value,scan,depth+1);else if(value!=null&&value.isJsonPrimitive()){Identifier id=Identifier.tryParse(value.getAsString());if(id==null)scan.incomplete=true;else scanTable(server,id,scan,depth+1);}else scan.incomplete=true;}
        else if(type.equals("minecraft:tag")||type.equals("tag")){Identifier id=Identifier.tryParse(object.get("name").getAsString());if(id!=null){var values=BuiltInRegistries.ITEM.get(TagKey.create(Registries.ITEM,id));if(values.isPresent())values.get().forEach(holder->add(BuiltInRegistries.ITEM.getKey(holder.value()),scan));else scan.incomplete=true;}}
        else if(!type.isEmpty()&&type.contains(":")&&!type.startsWith("minecraft:"))scan.incomplete=true;
        // Nested pools, entries and children are walked at one level deeper, so all of them share
        // the 64-level limit.
        for(String field:new String[]{"pools","entries","children"})if(object.has(field))visit(server,object.get(field),scan,depth+1);
        // Any function outside these five marks the scan incomplete.
        if(object.has("functions"))for(var element:object.getAsJsonArray("functions")){String function=element.getAsJsonObject().get("function").getAsString();if(!function.equals("minecraft:set_count")&&!function.equals("minecraft:looting_enchant")&&!function.equals("minecraft:set_nbt")&&!function.equals("minecraft:enchanted_count_increase")&&!function.equals("minecraft:set_components"))scan.incomplete=true;}
    }}
}
