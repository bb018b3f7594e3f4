/*
 * Runs scene visibility broadcasting on its own loop: callers queue SceneBroadCastModel tasks
 * through putBroadCastTask, and run takes them one at a time and dispatches on the task type to
 * the enter, leave, move and visibility handlers. The handlers keep two per-player maps in step:
 * when player A puts B into A's move-select map, A is also put into B's be-select broadcast map,
 * so B's moves and leave notices go to the players in B's be-select map. Entry picks a capped,
 * shuffled set of other players, using scene_player_visible_count from SceneConfig as the cap. A
 * quit or logout unlinks the leaver and tops up each affected viewer by at most one replacement.
 */
package com.evrabex.scene.thread;

import com.evrabex.player.entity.Player;
import com.evrabex.scene.data.ESceneType;
import com.evrabex.scene.data.EnterSceneAction;
import com.evrabex.scene.entity.Scene;
import com.evrabex.scene.entity.SceneBroadCastModel;
import com.evrabex.scene.notify.EnterSceneNotify;
import com.evrabex.scene.notify.UnitEnterNotify;
import com.evrabex.scene.notify.UnitLeftNotify;
import com.evrabex.scene.notify.UnitMoveNotify;
import com.evrabex.scene.service.SceneConfig;
import com.evrabex.scene.service.SceneService;
import com.evrabex.share.data.TUnitSnap;
import com.evrabex.share.entity.IVisibleUnit;
import com.evrabex.share.entity.Unit;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SceneBroadcastThread implements Runnable {

    /**
     * Bounded to 10000 pending tasks; once it is full, putBroadCastTask blocks its caller until
     * run takes a task.
     */
    public static BlockingQueue<SceneBroadCastModel> broadQueue = new LinkedBlockingQueue<>(10000);

    @Override
    public void run() {
        try {
            // An exception in one task is logged and that task is skipped; an interrupt ends this
            // loop. Task types outside 1 to 6 are dropped silently.
            while (true) {
                // take blocks until a task arrives, so the loop waits without spinning while the
                // queue is empty.
                SceneBroadCastModel moveBroadCast = broadQueue.take();
                try {
                    // Login and scene entry share playerEnterScene and differ only in the flag
                    // passed.
                    switch (moveBroadCast.broadCastType) {
                        case SceneBroadCastModel.MOVE_TYPE_LOGIN:
                            playerEnterScene(moveBroadCast, true);
                            break;
                        case SceneBroadCastModel.MOVE_TYPE_LOGOUT:
                            playerLoginOut(moveBroadCast);
                            break;
                        case SceneBroadCastModel.MOVE_TYPE_ENETER_SCENE:
                            playerEnterScene(moveBroadCast, false);
                            break;
                        case SceneBroadCastModel.MOVE_TYPE_QUIT_SCENE:
                            playerQuitScene(moveBroadCast);
                            break;
                        case SceneBroadCastModel.MOVE_TYPE_MOVE:
                            playerMove(moveBroadCast);
                            break;
                        case SceneBroadCastModel.VISIBLE_CHANGE_BROADCAST:
                            playerVisbleBroadCast(moveBroadCast);
                            break;
                    }
                } catch (Exception e) {
                    LogServer.error(SceneBroadcastThread.class, e);
                }
            }
        } catch (Exception e) {
            LogServer.error(SceneBroadcastThread.class, e);
        }
    }

    /**
     * Blocks while the queue holds 10000 tasks; if the waiting thread is interrupted, the
     * exception is logged and this task is not queued.
     */
    public static void putBroadCastTask(SceneBroadCastModel _moveBroadCast) {
        try {
            broadQueue.put(_moveBroadCast);
        } catch (Exception e) {
            LogServer.error(SceneBroadcastThread.class, e);
        }
    }

    public void playerEnterScene(SceneBroadCastModel _moveBroadCast, boolean _isLogin) {
        Scene scene = _moveBroadCast.scene;
        Player player = _moveBroadCast.player;
        ArrayList<TUnitSnap> unitSnapList = new ArrayList<>();
        if (scene == null || player == null)
            return;
        int playerCount = scene.getPlayerCount(); //获取玩家数
        int nowSelectCount = 0;//当前选择数
        UnitEnterNotify notify = createEnterNotify(player);
        if (playerCount > 0) {
            // The scene's set is copied before shuffling, so the selection order is random among
            // players without reordering the scene's own set; the entering player's selection map
            // is cleared so this entry rebuilds it from nothing.
            List<Player> list = new ArrayList<Player>(scene.getPlayerSet());
            Collections.shuffle(list);
            player.getMoveSelectPlayerMap().clear();
            for (Player scenePlayer : list) {
                // Players skipped here (the player itself, players in a dungeon, players whose
                // current scene ID differs) do not count toward the cap.
                if (scenePlayer == null || scenePlayer.getID() == player.getID()
                        || scenePlayer.where().getType() == ESceneType.DUNGEON
                        || scenePlayer.where().getID() != player.where().getID()) {
                    continue;
                }
                // When the cap is at least the scene's player count, every eligible player is
                // selected and nowSelectCount stays 0; otherwise the first cap-many eligible
                // players in shuffled order are taken. Example: cap 20 with 50 players selects 20;
                // cap 20 with 12 players selects up to 11 others.
                if (((SceneConfig) SceneService.getInstance().getConfig()).scene_player_visible_count >= playerCount) { //看见的场景玩家小于配置值
                    player.getMoveSelectPlayerMap().put(scenePlayer.getID(), scenePlayer);
                    scenePlayer.getMoveBeSelectBroadcastPlayerMap().put(player.getID(), player);
                    TUnitSnap snap = scenePlayer.getSnap(scenePlayer);
                    // Selection and snapshot collection are separate: a player that fails
                    // isVisible is still linked for move broadcasts, but its snap is left out of
                    // the list sent on entry.
                    if (scenePlayer.isVisible(player)) //有赠加的人物才广播
                    {
                        if (snap != null)
                            unitSnapList.add(snap);
                    }
                } else {
                    if (nowSelectCount < ((SceneConfig) SceneService.getInstance().getConfig()).scene_player_visible_count) {
                        ++nowSelectCount;
                        player.getMoveSelectPlayerMap().put(scenePlayer.getID(), scenePlayer);
                        scenePlayer.getMoveBeSelectBroadcastPlayerMap().put(player.getID(), player);
                        if (scenePlayer.isVisible(player)) { //有赠加的人物才广播
                            TUnitSnap snap = scenePlayer.getSnap(scenePlayer);
                            if (snap != null)
                                unitSnapList.add(snap);
                        }
                    }
                }
                // Reverse direction: a scene player with room under the cap that has not yet
                // selected the newcomer selects it now, and receives the UnitEnterNotify that was
                // built once above and is shared by all recipients.
                if (scenePlayer.getMoveSelectPlayerMap().size() < ((SceneConfig) SceneService.getInstance().getConfig()).scene_player_visible_count) //设置添加广播的玩家
                {
                    // This continue skips the break test below, so after the cap is reached the
                    // loop can go on to later players, where only this reverse step can still take
                    // effect.
                    if (scenePlayer.getMoveSelectPlayerMap().containsKey(player.getID())
                            || player.where().getType() == ESceneType.DUNGEON
                            || player.where().getID() != scenePlayer.where().getID())
                        continue;
                    scenePlayer.getMoveSelectPlayerMap().put(player.getID(), player);
                    player.getMoveBeSelectBroadcastPlayerMap().put(scenePlayer.getID(), scenePlayer);
                    scenePlayer.sendMsg(notify);
                }
                // Ends the loop once the entering player's own selection is full; in the
                // select-all branch nowSelectCount stays 0, so the whole list is walked unless the
                // cap is 0.
                if (nowSelectCount == ((SceneConfig) SceneService.getInstance().getConfig()).scene_player_visible_count) {
                    break;
                }
            }
        }

        // Sent even when no other players were selected, so the entering player still gets the
        // scene description and its own snap.
        sendEnterSceneNotify(scene, player, unitSnapList, _moveBroadCast.action);
    }

    public void playerQuitScene(SceneBroadCastModel _moveBroadCast) {
        Scene scene = _moveBroadCast.scene;
        Player player = _moveBroadCast.player;
        if (scene == null || player == null)
            return;
        scene.removeScenePlayer(player);
        // Walks the players that were receiving this player's broadcasts; each is told the player
        // left and loses it from its own selection.
        Iterator<Integer> keyIterator = player.getMoveBeSelectBroadcastPlayerMap().keySet().iterator();
        UnitLeftNotify notify = new UnitLeftNotify(player.getID());
        while (keyIterator.hasNext()) {
            Integer key = keyIterator.next();
            Player beBroadPlayer = player.getMoveBeSelectBroadcastPlayerMap().get(key);
            if (beBroadPlayer == null)
                continue;
            beBroadPlayer.sendMsg(notify);
            beBroadPlayer.getMoveSelectPlayerMap().remove(player.getID());
            // Refill only when the viewer is below the cap and the scene has more players than the
            // viewer has selected. Example: cap 20, the viewer had 20 including the quitter, now
            // 19; with 30 scene players, 30 > 19, so a replacement is searched for.
            if (beBroadPlayer.getMoveSelectPlayerMap().size() < ((SceneConfig) SceneService.getInstance().getConfig()).scene_player_visible_count
                    && scene.getPlayerCount() > beBroadPlayer.getMoveSelectPlayerMap().size()) //进行一次重新选择
            {
                // Takes the first eligible player in scene-set order that the viewer has not
                // selected, sends its enter notify, links the pair both ways and stops, so each
                // viewer gains at most one player per quit.
                for (Player scenePlayer : scene.getPlayerSet()) {
                    UnitEnterNotify enterNotify = null;
                    if (scenePlayer.getID() == player.getID() || scenePlayer.getID() == beBroadPlayer.getID()
                            || scenePlayer.where().getType() == ESceneType.DUNGEON
                            || beBroadPlayer.where().getID() != scenePlayer.where().getID())
                        continue;
                    if (!beBroadPlayer.getMoveSelectPlayerMap().containsKey(scenePlayer.getID())) {
                        enterNotify = new UnitEnterNotify(scenePlayer.getSnap(null));
                        beBroadPlayer.sendMsg(enterNotify);
                        beBroadPlayer.getMoveSelectPlayerMap().put(scenePlayer.getID(), scenePlayer);
                        scenePlayer.getMoveBeSelectBroadcastPlayerMap().put(beBroadPlayer.getID(), beBroadPlayer);
                        break;
                    }
                }
            }
        }
        // Then the other direction: every player the quitter had selected drops the quitter from
        // its broadcast map, and both of the quitter's maps are cleared so a later entry rebuilds
        // them.
        for (Player scenePlayer : player.getMoveSelectPlayerMap().values()) {
            if (scenePlayer == null)
                continue;
            scenePlayer.getMoveBeSelectBroadcastPlayerMap().remove(player.getID());
        }
        player.getMoveBeSelectBroadcastPlayerMap().clear();
        player.getMoveSelectPlayerMap().clear();
    }

    public void playerMove(SceneBroadCastModel _moveBroadCast) {
        Scene scene = _moveBroadCast.scene;
        Player player = _moveBroadCast.player;
        if (scene == null || player == null)
            return;
        // A single-entry move notify whose unit ID and coordinates are copied from the task's
        // movePoint, not taken from the player.
        UnitMoveNotify notify = new UnitMoveNotify(scene.getID(), 1);
        notify.objects_id[0] = _moveBroadCast.movePoint.unitID;
        notify.objects_x[0] = _moveBroadCast.movePoint.x;
        notify.objects_y[0] = _moveBroadCast.movePoint.y;
        // Only viewers currently in a non-dungeon scene with the mover's scene ID receive it;
        // links to viewers that are elsewhere are skipped here but kept in the map.
        for (Player beBroadPlayer : player.getMoveBeSelectBroadcastPlayerMap().values()) {
            if (beBroadPlayer == null)
                continue;
            if (beBroadPlayer.where() == null || beBroadPlayer.where().getType() == ESceneType.DUNGEON)
                continue;
            if (beBroadPlayer.where().getID() != player.where().getID())
                continue;
            beBroadPlayer.sendMsg(notify);
        }
    }

    public void playerLoginOut(SceneBroadCastModel _moveBroadCast) {
        Scene scene = _moveBroadCast.scene;
        Player player = _moveBroadCast.player;
        if (null == player) {
            return;
        }
        // With no scene on the task, the world scenes are searched and the first one reporting the
        // player is used; if none does, nothing is removed or sent.
        if (scene == null) {
            for (Scene worldScene : SceneService.getInstance().getWorldScene()) {
                if (worldScene.validatePlayerInScene(player.getID())) {
                    scene = worldScene;
                    break;
                }
            }
            if (scene == null)
                return;
        }
        scene.removeUnit(player);
        if (scene.getPlayerCount() == 0) {
        }

        UnitLeftNotify notify = new UnitLeftNotify(player.getID());

        // Same unlink-and-refill as playerQuitScene, except that the replacement search below does
        // not filter on dungeon type or scene ID.
        for (Player beBroadcastPlayer : player.getMoveBeSelectBroadcastPlayerMap().values()) {
            if (beBroadcastPlayer == null) continue;
            beBroadcastPlayer.getMoveSelectPlayerMap().remove(player.getID()); //将退出的玩家从被广播玩家的玩家选择移动广播一个列表中去掉
            beBroadcastPlayer.sendMsg(notify);
            if (beBroadcastPlayer.getMoveSelectPlayerMap().size() < ((SceneConfig) SceneService.getInstance().getConfig()).scene_player_visible_count
                    && scene.getPlayerCount() > beBroadcastPlayer.getMoveSelectPlayerMap().size()) //进行一次重新选择
            {
                for (Player scenePlayer : scene.getPlayerSet()) {
                    UnitEnterNotify enterNotify = null;
                    if (scenePlayer.getID() == player.getID() || scenePlayer.getID() == beBroadcastPlayer.getID())
                        continue;
                    if (!beBroadcastPlayer.getMoveSelectPlayerMap().containsKey(scenePlayer.getID())) {
                        enterNotify = new UnitEnterNotify(scenePlayer.getSnap(null));
                        beBroadcastPlayer.sendMsg(enterNotify);
                        beBroadcastPlayer.getMoveSelectPlayerMap().put(scenePlayer.getID(), scenePlayer);
                        scenePlayer.getMoveBeSelectBroadcastPlayerMap().put(beBroadcastPlayer.getID(), beBroadcastPlayer);
                        break;
                    }
                }
            }
        }
        // Removes the leaver from the broadcast maps of the players it had selected.
        for (Player scenePlayer : player.getMoveSelectPlayerMap().values()) {
            if (scenePlayer == null)
                continue;
            scenePlayer.getMoveBeSelectBroadcastPlayerMap().remove(player.getID());
        }
    }

    /**
     * Builds the scene description for one player from the scene model's node fields, type and
     * name, then adds music, transmit points, block points, the player's own snap, and the result
     * of passing the collected snaps and the player to getNpcSnapShots.
     */
    public void sendEnterSceneNotify(Scene _scene, Player _player, ArrayList<TUnitSnap> _list, EnterSceneAction _action) {
        EnterSceneNotify notify = new EnterSceneNotify(_scene.getID(), _scene.getModel().data.scene_node.cpj_project_name,
                _scene.getModel().data.scene_node.cpj_object_id,
                _scene.getType(), _scene.getModel().data.name);
        notify.backgroudMusicName = _scene.getBackgroupMusicName();
        notify.unitSnaps = _scene.getNpcSnapShots(_list, _player);
        notify.action = _action;
        notify.transmitPointInfo = _scene.getTransmitPointInfoList();
        notify.selfSnap = _player.getSnap(_player);
        notify.blockPoints = _scene.getModel().blockPoints;
        _player.sendMsg(notify);
    }

    /**
     * Returns null for units that are not IVisibleUnit; playerEnterScene sends whatever this
     * returns as it is.
     */
    private UnitEnterNotify createEnterNotify(Unit _unit) {
        if (_unit instanceof IVisibleUnit) {
            UnitEnterNotify notify = new UnitEnterNotify(((IVisibleUnit) _unit).getSnap(null));

            return notify;
        } else {
            return null;
        }
    }

    /**
     * Sends the task's notify to the player itself and to every player in its be-select broadcast
     * map, without the scene-ID or dungeon checks that playerMove applies; scene is only tested
     * for null.
     */
    public void playerVisbleBroadCast(SceneBroadCastModel _moveBroadCast) {
        Scene scene = _moveBroadCast.scene;
        Player player = _moveBroadCast.player;
        if (scene == null || player == null)
            return;
        player.sendMsg(_moveBroadCast.notity);
        for (Player beBroadPlayer : player.getMoveBeSelectBroadcastPlayerMap().values()) {
            if (beBroadPlayer == null)
                continue;
            beBroadPlayer.sendMsg(_moveBroadCast.notity);
        }
    }
}
