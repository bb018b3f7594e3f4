/*
 * Gives a player the goods configured for them the first time they open a given box, and hands
 * every other case to the superclass's ordinary box behavior. initSpecailBaoXiang must run first:
 * it stores the paths and rebuilds both static maps, with reward rows from a spreadsheet and past
 * claims from a text file. action finds the toucher in both maps by hostObjectID, checks bag space
 * and puts the goods into the bag. It then records the claim in memory and as an appended line.
 * All instances share the static maps.
 */
package com.evrabex.goods.ability;

import com.elvenia.CIO;
import com.elvenia.rpg.item.anno.ItemType;
import com.g2d.annotation.Property;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.entity.Player;
import com.evrabex.share.Text;
import com.evrabex.share.entity.Fighter;
import com.evrabex.share.notify.Warning;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Property("特殊宝箱")
@ItemType(value=50)
public class SpecialBaoXiang extends BaoXiangToProp{
	@Override
	public boolean isMultiField()
	{
		return true;
	}
	@Override
	public String toString()
	{
		return super.toString();
	}
	
	/**
	 * Prefix joined directly to both file names, so it needs its own trailing separator.
	 */
	public static String path;
	public static String specailBoxReceiveGoodsFile;
	public static String alreadyReceivePlayerFile;
	
	/** 保存已经领取了奖励的玩家id列表Map<保存箱id,已经领取奖励的玩家ID> */
	public static Map<Integer,ArrayList<Long>> AlreadyReceivePlayerMap = new HashMap<Integer,ArrayList<Long>>();

	/** 保存玩家可以领取的东西Map<保存箱id，所能领取的奖品内容> */
	public static Map<Integer,ArrayList<Award>> SpecailBoxReceiveGoodsMap =new HashMap<Integer,ArrayList<Award>>();

	@Override
	public boolean action(final Fighter toucher, final Fighter target)
	{
		try
		{
			if (!(toucher instanceof Player))
			{
				return false;
			}
			Player player = (Player)toucher;
			Award need = null;
			
			boolean haveReceived = false;
			if(AlreadyReceivePlayerMap.containsKey(hostObjectID))
			{
				for(Long playerId : AlreadyReceivePlayerMap.get(hostObjectID))
				{
					if(player.getData().playerID == playerId.longValue())
					{
						haveReceived = true;
						break;
					}
				}
			}
			// 判断配置表里指定玩家是否可以领取这个礼包
			if (haveReceived == false)
			{
				if(SpecailBoxReceiveGoodsMap.containsKey(hostObjectID))
				{
					for(Award a: SpecailBoxReceiveGoodsMap.get(hostObjectID))
					{
						// playerId is a string parsed on each comparison, and a non-numeric one
						// throws into the catch below. The first matching row wins.
						if (player.getData().playerID == Long.parseLong(a.playerId) && (a.boxId == hostObjectID))
						{
							need = a;
							break;
						}
					}
				}
			}
			// 已领取过或不在配置表中的玩家，按普通宝箱处理
			if (need == null)
            {
                return super.action(toucher, target);
            }		
			// 判断角色包裹中是否有空位,没有则提示，返回
			int count = 0;
			// goodsContent is goodsId_count entries joined by '#', so "1001_2#1002_3" needs 5
			// blank slots, because counts are summed rather than entries.
			for(String s : need.goodsContent.split("#"))
			{
				 count +=  Integer.parseInt(s.split("_")[1]);
			}
			if (player.getBag().getBlankSlotNumSize() < count)
			{
				player.sendMsg(new Warning(Text.BAG_IS_FULL));				
				return false;
			}
			
			// 能执行到这一步说明可以开包开出来东东啦
			System.out.println(need.goodsContent);
			for(String s : need.goodsContent.split("#"))
			{
				System.out.println(s.split("_")[0] + "__" + s.split("_")[1]);
				 GoodsService.getInstance().putGoods2Bag(player, Integer.parseInt(s.split("_")[0]), Integer.parseInt(s.split("_")[1]), true);
			}
			// The claim is recorded only if every put finished, and the playerId#boxId line is the
			// layout InitAlreadyReceivePlayerMap reads back.
			if (!AlreadyReceivePlayerMap.containsKey(need.boxId))
			{
				AlreadyReceivePlayerMap.put(need.boxId, new ArrayList<Long>());
			}
			AlreadyReceivePlayerMap.get(need.boxId).add(Long.parseLong(need.playerId));
            writeFileToLastRow(path
					+ alreadyReceivePlayerFile, need.playerId + "#"
					+ need.boxId);
			return true;
		}
		catch (Exception e)
		{
			LogServer.error(SpecialBaoXiang.class, e);
		}
		return true;
	}

	@Override
	public void init(){}
	
	public static void initSpecailBaoXiang(String _path,String _specailBoxReceiveGoodsFile,String _alreadyReceivePlayerFile)
	{
		path = _path;
		specailBoxReceiveGoodsFile = _specailBoxReceiveGoodsFile;
		alreadyReceivePlayerFile = _alreadyReceivePlayerFile;
		
		// New maps replace the old ones, so a repeat call reloads state only from the files.
		AlreadyReceivePlayerMap = new HashMap<Integer, ArrayList<Long>>();
		SpecailBoxReceiveGoodsMap =new HashMap<Integer,ArrayList<Award>>();
		
		InitSpecailBoxReceiveGoodsMap(path, specailBoxReceiveGoodsFile);
		InitAlreadyReceivePlayerMap(path, alreadyReceivePlayerFile);
	}
	
	private static void InitSpecailBoxReceiveGoodsMap(String path, String fileName)
	{
		try
		{
			// The last four characters of the name go in as the second argument, so "box.xlsx"
			// gives "xlsx". On failure the rows added so far stay in the map.
			List<Award> list = ExcelLoador.getData(CIO.getInputStream(path + fileName),fileName.substring(fileName.length() - 4), null,1, 1, 2, Award.class);
			for (Award temp : list)
			{
				if (!SpecailBoxReceiveGoodsMap.containsKey(temp.boxId))
				{
					SpecailBoxReceiveGoodsMap.put(temp.boxId, new ArrayList<Award>());
				}
				SpecailBoxReceiveGoodsMap.get(temp.boxId).add(temp);
			}
		}
		catch (Exception e)
		{
			LogServer.error(SpecialBaoXiang.class,e);
		}
	}
	
	private static void InitAlreadyReceivePlayerMap(String path,String fileName)
	{
		try
		{
			File newFile = new File(path+fileName);
			if (newFile.isFile() && newFile.exists())
			{
				InputStreamReader read = new InputStreamReader(new FileInputStream(newFile));
				try
				{
					BufferedReader bufferedReader = new BufferedReader(read);
					String lineTXT = null;
					while ((lineTXT = bufferedReader.readLine()) != null)
					{
						lineTXT = lineTXT.toString().trim();
						// A blank or malformed line throws, the catch logs one message, and later
						// lines are skipped while earlier ones stay.
						int boxId =Integer.parseInt(lineTXT.split("#")[1]);
						long playerId = Long.parseLong(lineTXT.split("#")[0]);
						if(AlreadyReceivePlayerMap.containsKey(boxId)==false)
						{
							AlreadyReceivePlayerMap.put(boxId, new ArrayList<Long>());
						}
						AlreadyReceivePlayerMap.get(boxId).add(playerId);
					}
				}
				finally
				{
					read.close();
				}
			}
			else
			{
				// With no file the map stays empty, so every player listed in the goods file can
				// claim.
				LogServer.error(SpecialBaoXiang.class, "找不到指定的文件！");
			}
		}
		catch (Exception e)
		{
			LogServer.error(SpecialBaoXiang.class,"读取文件内容操作出错！");
		}
	}
	
	private void writeFileToLastRow(String path, String msg)
    {
        try
        {
            // Append mode means each claim adds a line and earlier lines are kept.
            FileWriter fw = new FileWriter(path, true);
            // 每条记录单独一行，读取时按行解析
            fw.write(msg + "\n");
            fw.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	/**
	 * One spreadsheet row: the player allowed to claim, their box, and the goods string that
	 * action parses.
	 */
	static public class Award
	{
		public String playerId;
		public int boxId;
		public String goodsContent;
	}
}
